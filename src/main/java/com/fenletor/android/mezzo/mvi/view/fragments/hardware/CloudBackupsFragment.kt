/*
 * Lists the user's cloud backups and lets them create a new one or restore one, acting only as the
 * view layer for CloudBackupsViewModel. Taps, pull-to-refresh and dialog confirmations become
 * CloudBackupsAction values passed to processAction. The view model answers on two flows: state,
 * which processUiState renders as the list, empty text and progress dialog, and effect, which
 * processSideEffect turns into snackbars and dialogs. Creating and restoring each take two steps:
 * a first action makes the view model request a warning dialog, and only its OK button sends the
 * confirming action.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.hardware

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.CloudBackupsFragmentLayoutBinding
import com.fenletor.android.mezzo.databinding.ItemBinaryBackupLayoutBinding
import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.android.mezzo.mvi.mvi.hardware.CloudBackupsAction
import com.fenletor.android.mezzo.mvi.mvi.hardware.CloudBackupsEffect
import com.fenletor.android.mezzo.mvi.mvi.hardware.CloudBackupsUiState
import com.fenletor.android.mezzo.mvi.mvi.hardware.IsLoading
import com.fenletor.android.mezzo.mvi.viewModel.hardware.CloudBackupsViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.cleanNotify
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class CloudBackupsFragment :
    BaseToolbarFragment(R.layout.cloud_backups_fragment_layout), AndroidScopeComponent {
    /**
     * Koin scope tied to this fragment, required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    override val titleRes: Int = R.string.titles_list_backups

    override val isBackButtonAvailable: Boolean = true

    override val isHomeButtonAvailable: Boolean = true

    /**
     * A single dialog instance is reused for every loading state; processUiState shows, retitles
     * or cancels it rather than creating new ones.
     */
    private var progressDialog: NewMezzoProgressDialog =
        NewMezzoProgressDialog(R.string.wizard_dialog_please_wait)

    /**
     * The adapter is a field, so it is built with the fragment and outlives each view; its click
     * lambda reads viewModel lazily, which works because clicks can only happen once a view
     * exists.
     */
    private val adapter = BaseListAdapter<BinaryBackupInfo, ItemBinaryBackupLayoutBinding>(
        object : DiffUtil.ItemCallback<BinaryBackupInfo>() {
            override fun areItemsTheSame(oldItem: BinaryBackupInfo, newItem: BinaryBackupInfo): Boolean =
                oldItem.backupId == newItem.backupId

            override fun areContentsTheSame(oldItem: BinaryBackupInfo, newItem: BinaryBackupInfo): Boolean =
                oldItem == newItem
        },
        { parent -> ItemBinaryBackupLayoutBinding.inflate(layoutInflater, parent, false) },
        { binding, backup ->
            val timeText = SimpleDateFormat(
                "yyyy-MM-dd hh:mm a",
                Locale.getDefault()
            ).format(backup.createdAt).lowercase(Locale.getDefault())
            binding.titleText.text = timeText
            binding.iconText.setImageResource(R.drawable.ic_backup)
            binding.restoreButton.setOnClickListener {
                // This only asks the view model to start a restore; the id goes through toInt
                // because the action takes an Int.
                viewModel.processAction(CloudBackupsAction.RestoreFromBackupClicked(backup.backupId.toInt()))
            }
        }
    )

    private val binding by viewBinding(CloudBackupsFragmentLayoutBinding::bind)

    private val viewModel by viewModel<CloudBackupsViewModel>()

    init {
        progressDialog.setKeepScreenOn(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner started by this gesture is switched off by the next state that
        // processUiState receives.
        binding.refreshView.setOnRefreshListener { viewModel.processAction(CloudBackupsAction.Sync) }
        with(binding) {
            backupsRecycler.layoutManager = LinearLayoutManager(requireContext())
            backupsRecycler.adapter = adapter
            floatingActionButton.setOnClickListener { viewModel.processAction(CloudBackupsAction.BackupClicked) }
        }

        // State and effects are collected in separate coroutines, so a slow dialog from one does
        // not hold up the other.
        launchWhenStartedRepeated { viewModel.state.collect(::processUiState) }
        launchWhenStartedRepeated { viewModel.effect.collect(::processSideEffect) }

        // Opening the screen clears any notification posted under the BACKUP tag.
        cleanNotify(NotificationTag.BACKUP)
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the old RecyclerView be released, since the adapter field
        // survives into the next view.
        binding.backupsRecycler.adapter = null
        super.onDestroyView()
    }

    private fun processSideEffect(effect: CloudBackupsEffect) {
        when (effect) {
            is CloudBackupsEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }

            CloudBackupsEffect.ShowCreateBuckupWarningDialog -> {
                showBackupWarningDialog()
            }

            is CloudBackupsEffect.ShowRestoreBackupWarningDialog -> {
                showRestoreWarningDialog(effect.backupId)
            }

            CloudBackupsEffect.ShowRestoreSuccessDialog -> showRestoreSuccessDialog()
        }
    }

    private fun processUiState(state: CloudBackupsUiState) {
        // Every emitted state stops the refresh spinner, whatever changed.
        binding.refreshView.isRefreshing = false
        binding.noBackupsText.isVisible = state.backups.isEmpty()
        // submitList diffs against the previous list using the backupId and equality callbacks
        // above.
        adapter.submitList(state.backups)

        when (val loading = state.isLoading) {
            is IsLoading.ChangeBackupProgress -> {
                // Progress states only change the text and never call show, so the dialog becomes
                // visible only after a CreatingBackup, PleaseWait or RestoringDevice state.
                progressDialog.setMessage(
                    getString(
                        loading.messageRes,
                        loading.progress
                    )
                )
            }

            is IsLoading.ChangeRestoreProgress -> {
                // The arguments are passed in the order step, size, progress, and that order must
                // match the placeholders in messageRes.
                progressDialog.setMessage(
                    getString(
                        loading.messageRes, loading.step, loading.size, loading.progress
                    )
                )
            }

            is IsLoading.CreatingBackup,
            is IsLoading.PleaseWait,
            is IsLoading.RestoringDevice -> {
                progressDialog.setMessage(getString(loading.messageRes))
                // show is called again on each repeated emission of these states.
                progressDialog.show(requireContext())
            }

            // A null loading state means no work is running, so the dialog is cancelled.
            null -> progressDialog.cancel()
        }
    }

    /**
     * OK dismisses and sends CreateBackup, while Cancel only dismisses, so no backup starts
     * without confirmation.
     */
    private fun showBackupWarningDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_warning)
            .setMessage(R.string.backup_restore_restore_warning)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
                viewModel.processAction(CloudBackupsAction.CreateBackup)
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * The backup id received with the effect is passed back unchanged in the confirming action.
     */
    private fun showRestoreWarningDialog(buckupId: Int) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_warning)
            .setMessage(R.string.backup_restore_restore_warning)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
                viewModel.processAction(CloudBackupsAction.RestoreFromBackupConfirmed(buckupId))
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * This dialog is informational only, and its button sends no action.
     */
    private fun showRestoreSuccessDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_successful)
            .setMessage(R.string.backups_activity_success_popup_message)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.show()
    }

    override fun onCloseScope() {
        super.onCloseScope()
    }
}
