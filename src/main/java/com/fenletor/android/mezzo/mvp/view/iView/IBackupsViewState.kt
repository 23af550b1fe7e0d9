/*
 * Records every IBackupsView call as a command so a Moxy presenter can drive views that are
 * attached, detached or recreated. Each override wraps its arguments in a matching inner command
 * and hands it to viewCommands, which queues it under the AddToEndSingle strategy. It then
 * forwards the call to each attached view and finally runs the strategy's after-delivery step.
 * When a view attaches later, the queued commands are replayed in queue order through their apply
 * methods. The command queue and view set come from MvpViewState and are shared by all methods.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

// Moxy locates the view state class by this exact name
class `IBackupsView$$State` : MvpViewState<IBackupsView>(), IBackupsView {

    /**
     * Every override below follows the same four steps: build the command from this call's
     * arguments, queue it, deliver it directly if a view is attached, then run afterApply.
     */
    override fun showBinaryRestoreProgress(
        step: IBackupsView.BinaryRestoreStep,
        progressPercents: Int
    ) {
        val command = ShowBinaryRestoreProgressCommand(step, progressPercents)
        // The command is queued before the view check, so it is kept even when no view is
        // attached. This strategy first drops any earlier showBinaryRestoreProgress command, so
        // calls at 20 and then 80 percent leave only the 80 command to replay.
        viewCommands.beforeApply(command)

        // With no view attached the call stops here; the queued command reaches the next view when
        // it attaches, and afterApply is skipped for this call.
        if (hasNotView()) return

        for (view in views) {
            view.showBinaryRestoreProgress(step, progressPercents)
        }

        // Runs only after the views have received the call, giving the strategy a chance to adjust
        // the queue once delivery has happened.
        viewCommands.afterApply(command)
    }


    /**
     * Each command is an inner class, so it keeps a reference to this view state. Its tag matches
     * the method name and its strategy mirrors the interface annotation.
     */
    inner class ShowBinaryRestoreProgressCommand(
        val step: IBackupsView.BinaryRestoreStep,
        val progressPercents: Int
    ) :
        ViewCommand<IBackupsView>("showBinaryRestoreProgress", AddToEndSingleStrategy::class.java) {


        /**
         * Used when replaying to a newly attached view, with the values stored at call time.
         */
        override fun apply(view: IBackupsView) {
            view.showBinaryRestoreProgress(step, progressPercents)
        }

    }

    override fun onSyncRunning() {
        val command = OnSyncRunningCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onSyncRunning()
        }

        viewCommands.afterApply(command)
    }

    /**
     * This is a different command kind from onSyncRunning, so both stay queued. After
     * onSyncRunning and then syncEnd, a reattached view gets them in that order; a later
     * onSyncRunning moves to the end and is replayed after syncEnd.
     */
    override fun syncEnd() {
        val command = SyncEndCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.syncEnd()
        }

        viewCommands.afterApply(command)
    }

    override fun syncFailed(message: String) {
        val command = SyncFailedCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.syncFailed(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showBackupWarning() {
        val command = ShowBackupWarningCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBackupWarning()
        }

        viewCommands.afterApply(command)
    }

    override fun showDirectConnectionRequiredWarning() {
        val command = ShowDirectConnectionRequiredWarningCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showDirectConnectionRequiredWarning()
        }

        viewCommands.afterApply(command)
    }

    override fun showBackupProgressDialog() {
        val command = ShowBackupProgressDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBackupProgressDialog()
        }

        viewCommands.afterApply(command)
    }

    override fun showRestoreProgressDialog() {
        val command = ShowRestoreProgressDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showRestoreProgressDialog()
        }

        viewCommands.afterApply(command)
    }

    override fun showRestoreWarning() {
        val command = ShowRestoreWarningCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showRestoreWarning()
        }

        viewCommands.afterApply(command)
    }

    override fun showRestoreSuccessPopup() {
        val command = ShowRestoreSuccessPopupCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showRestoreSuccessPopup()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The cause is stored in the command, and a second failure replaces the first, so only the
     * latest cause is replayed.
     */
    override fun showRestoreFailurePopup(cause: String) {
        val command = ShowRestoreFailurePopupCommand(cause)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showRestoreFailurePopup(cause)
        }

        viewCommands.afterApply(command)
    }

    override fun showBackupFailurePopup(cause: String) {
        val command = ShowBackupFailurePopupCommand(cause)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBackupFailurePopup(cause)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Frequent updates do not grow the queue: each call drops the previous progress command, so
     * after 10, 40 and 75 only 75 remains.
     */
    override fun showBackupProgress(progress: Int) {
        val command = ShowBackupProgressCommand(progress)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBackupProgress(progress)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The hide command is queued alongside the show-dialog commands rather than removing them, so
     * replay order decides the final state: show followed by hide ends with the dialog hidden.
     */
    override fun hideProgressDialog() {
        val command = HideProgressDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.hideProgressDialog()
        }

        viewCommands.afterApply(command)
    }

    inner class OnSyncRunningCommand : ViewCommand<IBackupsView>("onSyncRunning", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.onSyncRunning()
        }

    }

    inner class SyncEndCommand : ViewCommand<IBackupsView>("syncEnd", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.syncEnd()
        }

    }

    /**
     * message is kept as a val so a replay repeats the same failure text.
     */
    inner class SyncFailedCommand(val message: String) : ViewCommand<IBackupsView>("syncFailed", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.syncFailed(message)
        }

    }

    inner class ShowBackupWarningCommand : ViewCommand<IBackupsView>("showBackupWarning", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showBackupWarning()
        }

    }

    inner class ShowDirectConnectionRequiredWarningCommand : ViewCommand<IBackupsView>("showDirectConnectionRequiredWarning", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showDirectConnectionRequiredWarning()
        }

    }

    inner class ShowBackupProgressDialogCommand : ViewCommand<IBackupsView>("showBackupProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showBackupProgressDialog()
        }

    }

    inner class ShowRestoreProgressDialogCommand : ViewCommand<IBackupsView>("showRestoreProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showRestoreProgressDialog()
        }

    }

    inner class ShowRestoreWarningCommand : ViewCommand<IBackupsView>("showRestoreWarning", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showRestoreWarning()
        }

    }

    inner class ShowRestoreSuccessPopupCommand : ViewCommand<IBackupsView>("showRestoreSuccessPopup", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showRestoreSuccessPopup()
        }

    }

    inner class ShowRestoreFailurePopupCommand(val cause: String) : ViewCommand<IBackupsView>("showRestoreFailurePopup", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showRestoreFailurePopup(cause)
        }

    }

    inner class ShowBackupFailurePopupCommand(val cause: String) : ViewCommand<IBackupsView>("showBackupFailurePopup", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showBackupFailurePopup(cause)
        }

    }

    inner class ShowBackupProgressCommand(val progress: Int) : ViewCommand<IBackupsView>("showBackupProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.showBackupProgress(progress)
        }

    }

    /**
     * Like every command here, apply only calls the matching view method; the queue, not this
     * class, decides replay order.
     */
    inner class HideProgressDialogCommand : ViewCommand<IBackupsView>("hideProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IBackupsView) {
            view.hideProgressDialog()
        }

    }

}
