/*
 * Moxy view state for AddZwaveView. Each view method builds a command carrying its arguments,
 * passes it to the inherited command queue, calls the same method on every attached view, then
 * reports completion to the queue. Most commands use add-to-end-single handling, so the latest
 * call of each kind stays queued and is replayed when a view attaches. The two navigation calls
 * from the base interface use skip handling and are never stored, so they reach only the views
 * attached when they are called.
 */
package com.fenletor.android.mezzo.mvp.view.iView.addDevice;

import com.fenletor.android.mezzo.model.devices.DeviceIdent;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import rx.functions.Action0;

public class AddZwaveView$$State extends MvpViewState<AddZwaveView> implements AddZwaveView {

    @Override
    public void deviceAdded(int stringId) {
        DeviceAddedCommand command = new DeviceAddedCommand(stringId);
        // The queue applies the command's strategy here, before the view check. For
        // add-to-end-single it drops any earlier deviceAdded command and appends this one, so only
        // the newest message survives.
        viewCommands.beforeApply(command);

        // With no view attached the call ends here, and the queued command is what a later view
        // receives when it attaches.
        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.deviceAdded(stringId);
        }

        // Add-to-end-single does nothing after applying, so the command stays queued and is
        // replayed to views that attach later.
        viewCommands.afterApply(command);
    }

    @Override
    public void deviceAddFailed(int stringId, String z_wave) {
        DeviceAddFailedCommand command = new DeviceAddFailedCommand(stringId, z_wave);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.deviceAddFailed(stringId, z_wave);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void deviceAddTimeout(String z_wave) {
        DeviceAddTimeoutCommand command = new DeviceAddTimeoutCommand(z_wave);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.deviceAddTimeout(z_wave);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void interviewFailed(String code) {
        InterviewFailedCommand command = new InterviewFailedCommand(code);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.interviewFailed(code);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void pepperOneFailed() {
        PepperOneFailedCommand command = new PepperOneFailedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.pepperOneFailed();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void paperOneUnsupported() {
        PaperOneUnsupportedCommand command = new PaperOneUnsupportedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.paperOneUnsupported();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void displayRemoveProgress() {
        DisplayRemoveProgressCommand command = new DisplayRemoveProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.displayRemoveProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void removingSuccess() {
        RemovingSuccessCommand command = new RemovingSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.removingSuccess();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void removingFailed() {
        RemovingFailedCommand command = new RemovingFailedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.removingFailed();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBatteryDialog(Action0 action) {
        // The callback is held in the queued command, so a view that attaches later gets the same
        // Action0 instance when the dialog command is replayed.
        ShowBatteryDialogCommand command = new ShowBatteryDialogCommand(action);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.showBatteryDialog(action);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openFinishFragment(DeviceIdent deviceIdent) {
        OpenFinishFragmentCommand command = new OpenFinishFragmentCommand(deviceIdent);
        // Skip handling stores nothing, so this call reaches only the views attached now, and if
        // none is attached the navigation is lost.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.openFinishFragment(deviceIdent);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openUnsuccessfulFragment(String errorMessage) {
        // Same skip handling as openFinishFragment: with no view attached, the error screen is
        // never opened.
        OpenUnsuccessfulFragmentCommand command = new OpenUnsuccessfulFragmentCommand(errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddZwaveView view : views) {
            view.openUnsuccessfulFragment(errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays deviceAdded with the stored resource id; the field name differs from the interface's
     * parameter but carries the same int.
     */
    public class DeviceAddedCommand extends ViewCommand<AddZwaveView> {
        public final int progressMessageId;

        DeviceAddedCommand(int progressMessageId) {
            // The first argument is the command's tag, the method name, and the strategy class
            // decides how the queue treats the command.
            super("deviceAdded", AddToEndSingleStrategy.class);
            this.progressMessageId = progressMessageId;
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.deviceAdded(progressMessageId);
        }
    }

    /**
     * Keeps the last failure's title id and message. A second deviceAddFailed call replaces this
     * command rather than adding another, so calls with ids 1 and then 2 leave one queued command
     * with titleId 2. Replacement is per command class, so a queued DeviceAddedCommand and a
     * DeviceAddFailedCommand can both be replayed, in the order they were queued.
     */
    public class DeviceAddFailedCommand extends ViewCommand<AddZwaveView> {
        public final int titleId;
        public final String message;

        DeviceAddFailedCommand(int titleId, String message) {
            super("deviceAddFailed", AddToEndSingleStrategy.class);
            this.titleId = titleId;
            this.message = message;
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.deviceAddFailed(titleId, message);
        }
    }

    public class DeviceAddTimeoutCommand extends ViewCommand<AddZwaveView> {
        public final String message;

        DeviceAddTimeoutCommand(String message) {
            super("deviceAddTimeout", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.deviceAddTimeout(message);
        }
    }

    public class InterviewFailedCommand extends ViewCommand<AddZwaveView> {
        /**
         * errorMessage holds what the interface calls code, and apply passes it back unchanged.
         */
        public final String errorMessage;

        InterviewFailedCommand(String errorMessage) {
            super("interviewFailed", AddToEndSingleStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.interviewFailed(errorMessage);
        }
    }

    /**
     * No-argument commands carry nothing beyond their tag, and under add-to-end-single at most one
     * of each stays queued however often it is called.
     */
    public class PepperOneFailedCommand extends ViewCommand<AddZwaveView> {
        PepperOneFailedCommand() {
            super("pepperOneFailed", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.pepperOneFailed();
        }
    }

    public class PaperOneUnsupportedCommand extends ViewCommand<AddZwaveView> {
        PaperOneUnsupportedCommand() {
            super("paperOneUnsupported", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.paperOneUnsupported();
        }
    }

    public class DisplayRemoveProgressCommand extends ViewCommand<AddZwaveView> {
        DisplayRemoveProgressCommand() {
            super("displayRemoveProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.displayRemoveProgress();
        }
    }

    /**
     * removingSuccess and removingFailed are separate classes, so a later failure does not remove
     * a queued success, and both would be replayed in order.
     */
    public class RemovingSuccessCommand extends ViewCommand<AddZwaveView> {
        RemovingSuccessCommand() {
            super("removingSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.removingSuccess();
        }
    }

    public class RemovingFailedCommand extends ViewCommand<AddZwaveView> {
        RemovingFailedCommand() {
            super("removingFailed", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.removingFailed();
        }
    }

    public class ShowBatteryDialogCommand extends ViewCommand<AddZwaveView> {
        public final Action0 onApproved;

        ShowBatteryDialogCommand(Action0 onApproved) {
            super("showBatteryDialog", AddToEndSingleStrategy.class);
            this.onApproved = onApproved;
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.showBatteryDialog(onApproved);
        }
    }

    /**
     * Built only so the call passes through the queue's hooks; with skip handling the command is
     * not kept after the call.
     */
    public class OpenFinishFragmentCommand extends ViewCommand<AddZwaveView> {
        public final DeviceIdent ident;

        OpenFinishFragmentCommand(DeviceIdent ident) {
            super("openFinishFragment", SkipStrategy.class);
            this.ident = ident;
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.openFinishFragment(ident);
        }
    }

    public class OpenUnsuccessfulFragmentCommand extends ViewCommand<AddZwaveView> {
        public final String errorMessage;

        OpenUnsuccessfulFragmentCommand(String errorMessage) {
            super("openUnsuccessfulFragment", SkipStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AddZwaveView mvpView) {
            mvpView.openUnsuccessfulFragment(errorMessage);
        }
    }
}
