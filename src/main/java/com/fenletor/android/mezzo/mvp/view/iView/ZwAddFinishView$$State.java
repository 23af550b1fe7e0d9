/*
 * Records calls on the finish step's view so they outlive a detached view. Each method wraps its
 * argument in a command, registers it with the inherited queue, calls every attached view, then
 * reports completion. Both commands use one-execution handling, so a call made with no view
 * attached waits in the queue and runs once on the next attach.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.AddDeviceFinishFragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ZwAddFinishView$$State extends MvpViewState<ZwAddFinishView> implements ZwAddFinishView {

    @Override
    public void nameEditError(String name) {
        NameEditErrorCommand command = new NameEditErrorCommand(name);
        // Registered before the view check so the command is queued even when no view is attached.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ZwAddFinishView view : views) {
            view.nameEditError(name);
        }

        // The early return skips this step, which leaves the command queued for the next view that
        // attaches.
        viewCommands.afterApply(command);
    }

    @Override
    public void afterConfirm(AddDeviceFinishFragment.AfterConfirm confirm) {
        AfterConfirmCommand command = new AfterConfirmCommand(confirm);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ZwAddFinishView view : views) {
            view.afterConfirm(confirm);
        }

        viewCommands.afterApply(command);
    }

    public class NameEditErrorCommand extends ViewCommand<ZwAddFinishView> {
        public final String errorMessage;

        NameEditErrorCommand(String errorMessage) {
            super("nameEditError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ZwAddFinishView mvpView) {
            mvpView.nameEditError(errorMessage);
        }
    }

    public class AfterConfirmCommand extends ViewCommand<ZwAddFinishView> {
        public final AddDeviceFinishFragment.AfterConfirm action;

        AfterConfirmCommand(AddDeviceFinishFragment.AfterConfirm action) {
            super("afterConfirm", OneExecutionStateStrategy.class);
            this.action = action;
        }

        @Override
        public void apply(ZwAddFinishView mvpView) {
            mvpView.afterConfirm(action);
        }
    }
}
