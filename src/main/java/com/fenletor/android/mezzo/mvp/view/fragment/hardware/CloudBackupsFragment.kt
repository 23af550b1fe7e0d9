/*
 * Shows the cloud backup list and runs the backup and restore dialogs for BinaryBackupsPresenter,
 * which drives the screen through the IBackupsView callbacks. User actions reach the presenter
 * from three places: the list's FAB and restore buttons, and pull-to-refresh. The OK button of a
 * warning dialog calls the presenter, and Cancel only closes the dialog. Every backup and restore
 * path shares one progressDialog: showProgressDialog opens it, the progress callbacks rewrite its
 * text, and the success, failure and hide callbacks cancel it.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.hardware

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.CloudBackupsFragmentLayoutBinding
import com.fenletor.android.mezzo.mvp.common.MoxyFragment
import com.fenletor.android.mezzo.mvp.presenter.BinaryBackupsPresenter
import com.fenletor.android.mezzo.mvp.view.adapter.CloudBackupsRecyclerViewAdapter
import com.fenletor.android.mezzo.mvp.view.iView.IBackupsView
import com.fenletor.android.mezzo.mvp.view.iView.IBackupsView.BinaryRestoreStep
import com.fenletor.android.mezzo.mvp.view.view.SnackBarBuilder
import com.fenletor.android.mezzo.mvp.view.view.dblist.CloudBackupListView
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.android.mezzo.utils.dialog.custom.NewMezzoProgressDialog
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.cleanNotify
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.toolBar.setupToolbar

import moxy.ktx.moxyPresenter

class CloudBackupsFragment : MoxyFragment(R.layout.cloud_backups_fragment_layout), IBackupsView,
    CloudBackupListView.OnFabPressedListener,
    CloudBackupsRecyclerViewAdapter.RestoreClickListener {

    // Progress dialog.
    private var progressDialog = NewMezzoProgressDialog(R.string.wizard_dialog_please_wait)

    /**
     * The viewbinding delegate binds to the fragment's view when first read, so the binding is
     * only used after onViewCreated.
     */
    private val binding by viewBinding(CloudBackupsFragmentLayoutBinding::bind)

    // Presenter.
    private val presenter by moxyPresenter { BinaryBackupsPresenter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(R.string.titles_list_backups, true)
        // This fragment is registered as the list's FAB and restore listener, so list clicks come
        // back as fabPressed and restoreClicked.
        binding.backupsView.apply {
            setFabPressedListener(this@CloudBackupsFragment)
            setRestoreClickListener(this@CloudBackupsFragment)
            setup()
        }
        // A pull-to-refresh asks the presenter to sync. The presenter then turns the spinner on
        // and off through onSyncRunning and syncEnd.
        binding.refreshView.setOnRefreshListener { presenter.runSync() }
        attachDelegatedView(binding.backupsView)
        cleanNotify(NotificationTag.BACKUP)
    }

    // region [IBackupsView methods]
    override fun showBinaryRestoreProgress(step: BinaryRestoreStep, progressPercents: Int) {
        // The step number is one-based, and the total is the count of BinaryRestoreStep values.
        // For example, the second of three steps at 40% fills the format with 2, 3 and 40.
        progressDialog.setMessage(
            String.format(
                getString(R.string.backups_activity_binary_restore_progress_text),
                step.ordinal + 1,
                BinaryRestoreStep.values().size,
                progressPercents
            )
        )
    }

    override fun onSyncRunning() {
        binding.refreshView.isRefreshing = true
    }

    override fun syncEnd() {
        binding.refreshView.isRefreshing = false
    }

    /**
     * A sync failure also cancels any open progress dialog. It then shows the message and stops
     * the refresh spinner by reusing syncEnd.
     */
    override fun syncFailed(message: String) {
        dismissProgressDialog()
        binding.root.showLongSnackbar(message)
        syncEnd()
    }

    override fun showBackupWarning() {
        // Only OK moves on, by calling createBackupConfirmed. Cancel just closes the dialog.
        DialogsHelper.showOKCancelDialog(
            requireContext(),
            getString(R.string.backup_restore_restore_warning),
            getString(R.string.titles_warning),
            BackupWarningDialogOkListener(),
            CancelButtonListener()
        )
    }

    override fun showDirectConnectionRequiredWarning() {
        binding.root.showLongSnackbar(R.string.backup_restore_error_direct_connection_required)
    }

    override fun showBackupProgressDialog() {
        showProgressDialog(R.string.backups_activity_backup_progress_dialog_text)
    }

    override fun showRestoreProgressDialog() {
        showProgressDialog(R.string.backups_activity_restore_progress_dialog_text)
    }

    override fun showRestoreWarning() {
        // Only OK moves on, by calling restoreConfirmed. Cancel just closes the dialog.
        DialogsHelper.showOKCancelDialog(
            requireContext(), getString(R.string.backup_restore_restore_warning),
            getString(R.string.titles_warning), RestoreWarningDialogOkListener(),
            CancelButtonListener()
        )
    }

    override fun showRestoreSuccessPopup() {
        dismissProgressDialog()
        DialogsHelper.getCustomBuilder(requireContext())
            .setTitle(R.string.titles_successful)
            .setMessage(R.string.backups_activity_success_popup_message)
            .setPositiveButton(R.string.buttons_okay, CancelButtonListener())
            .show()
    }

    /**
     * Retry calls restoreConfirmed directly, so a repeated attempt skips the restore warning.
     */
    override fun showRestoreFailurePopup(cause: String) {
        dismissProgressDialog()
        DialogsHelper.getCustomBuilder(requireContext())
            .setTitle(R.string.titles_error)
            .setMessage(cause)
            .setNegativeButton(R.string.buttons_cancel, CancelButtonListener())
            .setPositiveButton(R.string.buttons_retry) { _, _ -> presenter.restoreConfirmed() }
            .show()
    }

    /**
     * A backup failure is shown as a snackbar, not a dialog, so it offers no retry.
     */
    override fun showBackupFailurePopup(cause: String) {
        dismissProgressDialog()
        SnackBarBuilder(binding.root, cause).build().show()
    }

    override fun showBackupProgress(progress: Int) {
        // The progress value is passed as the format argument of the string resource, which
        // replaces the text set when the dialog opened.
        progressDialog.setMessage(getString(R.string.backup_restore_backup_progress, progress))
    }

    override fun hideProgressDialog() {
        dismissProgressDialog()
    }
    // endregion

    override fun restoreClicked(backupId: Int) {
        // The id of the tapped backup goes to the presenter. The presenter decides whether to show
        // a warning or start the restore.
        presenter.restoreButtonPressed(backupId)
    }

    override fun fabPressed() {
        presenter.createBackupButtonPressed()
    }

    private fun showProgressDialog(messageId: Int) {
        progressDialog.setMessage(getString(messageId))
        // The dialog cannot be dismissed by the user, so only the presenter's success, failure or
        // hide callbacks close it.
        progressDialog.isCancelable = false
        progressDialog.show(requireContext())
    }

    private fun dismissProgressDialog() {
        progressDialog.cancel()
    }

    private inner class RestoreWarningDialogOkListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            presenter.restoreConfirmed()
            // The presenter is told before the dialog closes.
            dialog.dismiss()
        }
    }

    private inner class BackupWarningDialogOkListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            presenter.createBackupConfirmed()
            dialog.dismiss()
        }
    }

    private inner class CancelButtonListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
