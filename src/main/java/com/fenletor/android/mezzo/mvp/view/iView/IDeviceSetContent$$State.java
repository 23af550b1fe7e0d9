/*
 * Moxy view-state proxy that the presenter calls in place of the real IDeviceSetContent views.
 * Each method wraps its arguments in a command, records it with viewCommands.beforeApply, forwards
 * the call to every attached view, then calls afterApply. When no view is attached, the command is
 * still recorded, and its apply method replays it once a view attaches. All six commands use
 * AddToEndSingleStrategy, so the queue keeps only the newest command of each class.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import android.database.Cursor;

import com.fenletor.android.mezzo.model.DeviceSet;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class IDeviceSetContent$$State extends MvpViewState<IDeviceSetContent> implements IDeviceSetContent {
    @Override
    public void setDeviceSetModel(DeviceSet deviceSet) {
        IDeviceSetContent$$State.SetDeviceSetModelCommand setDeviceSetModelCommand = new IDeviceSetContent$$State.SetDeviceSetModelCommand(deviceSet);
        // Recording comes before the view check, so a call made while detached still reaches the
        // next view that attaches.
        this.viewCommands.beforeApply(setDeviceSetModelCommand);
        // Returning early skips afterApply, so afterApply runs only when at least one view
        // actually got the call.
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            IDeviceSetContent view = (IDeviceSetContent)iterator.next();
            view.setDeviceSetModel(deviceSet);
        }

        // With AddToEndSingleStrategy, the command recorded earlier stays queued for replay to any
        // view that attaches later.
        this.viewCommands.afterApply(setDeviceSetModelCommand);
    }

    @Override
    public void gotWireless(Cursor wireless) {
        // The command keeps a reference to this same Cursor, so a replay gives the view that same
        // cursor object again, in whatever state it is in by then.
        IDeviceSetContent$$State.GotWirelessCommand gotWirelessCommand = new IDeviceSetContent$$State.GotWirelessCommand(wireless);
        this.viewCommands.beforeApply(gotWirelessCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            IDeviceSetContent view = (IDeviceSetContent)iterator.next();
            view.gotWireless(wireless);
        }

        this.viewCommands.afterApply(gotWirelessCommand);
    }

    @Override
    public void gotZwaves(Cursor zwave) {
        IDeviceSetContent$$State.GotZwavesCommand gotZwavesCommand = new IDeviceSetContent$$State.GotZwavesCommand(zwave);
        this.viewCommands.beforeApply(gotZwavesCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            IDeviceSetContent view = (IDeviceSetContent)iterator.next();
            view.gotZwaves(zwave);
        }

        this.viewCommands.afterApply(gotZwavesCommand);
    }

    @Override
    public void removeBegins() {
        // Each remove command is its own class, so a begin followed by a success leaves both in
        // the queue, and a view that attaches again gets removeBegins and then removeSuccess.
        IDeviceSetContent$$State.RemoveBeginsCommand removeBeginsCommand = new IDeviceSetContent$$State.RemoveBeginsCommand();
        this.viewCommands.beforeApply(removeBeginsCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            IDeviceSetContent view = (IDeviceSetContent)iterator.next();
            view.removeBegins();
        }

        this.viewCommands.afterApply(removeBeginsCommand);
    }

    @Override
    public void removeSuccess() {
        IDeviceSetContent$$State.RemoveSuccessCommand removeSuccessCommand = new IDeviceSetContent$$State.RemoveSuccessCommand();
        this.viewCommands.beforeApply(removeSuccessCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            IDeviceSetContent view = (IDeviceSetContent)iterator.next();
            view.removeSuccess();
        }

        this.viewCommands.afterApply(removeSuccessCommand);
    }

    @Override
    public void removeFailed(String msg) {
        // A second failure replaces the queued RemoveFailedCommand, so only the newest message is
        // replayed.
        IDeviceSetContent$$State.RemoveFailedCommand removeFailedCommand = new IDeviceSetContent$$State.RemoveFailedCommand(msg);
        this.viewCommands.beforeApply(removeFailedCommand);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            IDeviceSetContent view = (IDeviceSetContent)iterator.next();
            view.removeFailed(msg);
        }

        this.viewCommands.afterApply(removeFailedCommand);
    }

    /**
     * Holds the model given to setDeviceSetModel, so the same call can be made again on a newly
     * attached view.
     */
    public class SetDeviceSetModelCommand extends ViewCommand<IDeviceSetContent> {
        public final DeviceSet set;

        SetDeviceSetModelCommand(DeviceSet deviceSet) {
            super("setDeviceSetModel", AddToEndSingleStrategy.class);
            this.set = deviceSet;
        }

        @Override
        public void apply(IDeviceSetContent mvpView) {
            // Called by the view state when it replays queued commands to a view that attaches.
            mvpView.setDeviceSetModel(this.set);
        }
    }

    public class GotWirelessCommand extends ViewCommand<IDeviceSetContent> {
        public final Cursor data;

        GotWirelessCommand(Cursor data) {
            super("gotWireless", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(IDeviceSetContent mvpView) {
            mvpView.gotWireless(this.data);
        }
    }

    public class GotZwavesCommand extends ViewCommand<IDeviceSetContent> {
        public final Cursor data;

        GotZwavesCommand(Cursor data) {
            super("gotZwaves", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(IDeviceSetContent mvpView) {
            mvpView.gotZwaves(this.data);
        }
    }

    public class RemoveBeginsCommand extends ViewCommand<IDeviceSetContent> {
        RemoveBeginsCommand() {
            super("removeBegins", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(IDeviceSetContent mvpView) {
            mvpView.removeBegins();
        }
    }

    public class RemoveSuccessCommand extends ViewCommand<IDeviceSetContent> {
        RemoveSuccessCommand() {
            super("removeSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(IDeviceSetContent mvpView) {
            mvpView.removeSuccess();
        }
    }

    public class RemoveFailedCommand extends ViewCommand<IDeviceSetContent> {
        public final String msg;

        RemoveFailedCommand(String msg) {
            super("removeFailed", AddToEndSingleStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(IDeviceSetContent mvpView) {
            mvpView.removeFailed(this.msg);
        }
    }
}
