/*
 * Holds the cloud backups screen state and turns user actions into coroutine work on the injected
 * dispatcher. The backups list comes from a flow collected for the view model's lifetime, and each
 * long operation sets isLoading to a specific IsLoading value and clears it back to null. One-off
 * messages and dialogs go through a channel, not through the state, so each one reaches the screen
 * once. Restoring and creating a backup are gated on a direct connection: the screen first sends a
 * "clicked" action, gets a warning dialog, and only a later confirmed action starts the restore.
 */
package com.fenletor.android.mezzo.mvi.viewModel.hardware

import kotlinx.coroutines.flow.receiveAsFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.mvi.mvi.hardware.CloudBackupsAction
import com.fenletor.android.mezzo.mvi.mvi.hardware.CloudBackupsEffect
import com.fenletor.android.mezzo.mvi.mvi.hardware.CloudBackupsUiState
import com.fenletor.android.mezzo.mvi.mvi.hardware.IsLoading
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.CreateBinaryBackupUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.GetBinaryBackupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.RefreshBinaryBackupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.RestoreFromBackupUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.binarybackup.restore.BinaryRestoreFileProgress
import com.fenletor.mezzo.binarybackup.restore.IRestoreOutputHandler
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CloudBackupsViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val clientProvider: ClientProvider,
    private val refreshBinaryBackupsUseCase: RefreshBinaryBackupsUseCase,
    private val getBinaryBackupUseCase: GetBinaryBackupsUseCase,
    private val createBackupUseCase: CreateBinaryBackupUseCase,
    private val restoreUseCase: RestoreFromBackupUseCase,
): ViewModel(), ILoggable {

    /**
     * isLoading is null when no operation is running; the operations below each set it to a
     * progress or waiting value and reset it to null when they end, whether they succeed or fail.
     */
    private val _state = MutableStateFlow(
        CloudBackupsUiState(
            backups = listOf(),
            isLoading = null
        )
    )
    internal val state: StateFlow<CloudBackupsUiState> = _state.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the screen collects the effect, and
     * receiveAsFlow hands each effect to a single collector, not to every collector.
     */
    private val _effects = Channel<CloudBackupsEffect>()
    internal val effect: Flow<CloudBackupsEffect> = _effects.receiveAsFlow()

    init {
        // Runs until viewModelScope is cancelled, replacing the whole backups list each time the
        // use case emits.
        viewModelScope.launch(dispatcher){
            getBinaryBackupUseCase.getBackupsFlow().collect {
                _state.update { state ->
                    state.copy(backups = it)
                }
            }
        }
    }

    fun processAction(action: CloudBackupsAction) {
        // Each action runs in its own coroutine, so two actions can overlap and both write
        // isLoading; the last update wins.
        viewModelScope.launch(dispatcher) {
            when(action) {
                CloudBackupsAction.ClearMessage -> {

                }
                is CloudBackupsAction.CreateBackup ->
                    createBackup()
                is CloudBackupsAction.RestoreFromBackup -> {

                }
                CloudBackupsAction.Sync ->
                    runSync()
                // A "clicked" action only checks the connection and asks for confirmation; the
                // work itself starts from a later action.
                CloudBackupsAction.BackupClicked ->
                    checkConnectionForBackup()
                is CloudBackupsAction.RestoreFromBackupClicked ->
                    checkConnectionForRestore(action.id)
                is CloudBackupsAction.RestoreFromBackupConfirmed ->
                    startRestoreFromBackup(action.id)
            }
        }
    }

    private suspend fun startRestoreFromBackup(backupId: Int) {
        _state.update { state ->
            state.copy(isLoading = IsLoading.RestoringDevice())
        }

        // Errors are turned into a Result here, so a failure becomes a message instead of crashing
        // the coroutine.
        val result = try {
            restoreUseCase.startRestore(backupId, RestoreOutputHandler())
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that clearing the view model still stops the coroutine
            // instead of showing an error message.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }

        // exceptionOrNull gives the Failure's error, so this block runs only when the restore call
        // threw.
        result.exceptionOrNull()?.let { error ->
            log("Restore from backup with id:$backupId error", error)
            // fromThrowable is given unknown_error as a fallback text for the error.
            _effects.send(
                CloudBackupsEffect.ShowMessage(
                    UiText.fromThrowable(
                        error,
                        R.string.unknown_error
                    )
                )
            )
        }

        // Runs after both success and failure. The progress callbacks may have set a restore
        // progress value before this, and it is cleared here too.
        _state.update { state ->
            state.copy(isLoading = null)
        }
    }

    /**
     * Follows the same pattern as the restore: wait indicator, guarded call, optional message,
     * then isLoading reset.
     */
    private suspend fun runSync() {
        _state.update { state ->
            state.copy(isLoading = IsLoading.PleaseWait())
        }

        val result = try {
            refreshBinaryBackupsUseCase.refreshBackups()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }

        result.exceptionOrNull()?.let {error ->
            log("Sync binary backups error", error)
            _effects.send(
                CloudBackupsEffect.ShowMessage(
                    UiText.fromThrowable(
                        error,
                        R.string.unknown_error
                    )
                )
            )
        }

        _state.update { state ->
            state.copy(isLoading = null)
        }
    }

    private suspend fun createBackup() {
        _state.update { state ->
            state.copy(isLoading = IsLoading.CreatingBackup())
        }

        val result = try {
            // The callback's progress is scaled by 100 and truncated, so a fraction of 0.425 is
            // shown as 42.
            createBackupUseCase.createBinaryBackup { progress ->
                _state.update { state ->
                    state.copy(isLoading = IsLoading.ChangeBackupProgress(progress = (100 * progress).toInt()))
                }
            }
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // The use case closes the app's connection for the backup's own; it is opened again.
        clientProvider.connect()

        // Unlike sync and restore, a failure here always shows the fixed backup-failed text,
        // whatever the error was.
        result.exceptionOrNull()?.let {error ->
            log("Create backup error", error)
            _effects.send(
                CloudBackupsEffect.ShowMessage(
                    UiText.StringResource(R.string.backup_restore_backup_failed)
                )
            )
        }

        _state.update { state ->
            state.copy(isLoading = null)
        }
    }

    /**
     * Restore needs a direct connection. Otherwise, the user gets an error message and no dialog.
     */
    private suspend fun checkConnectionForRestore(id: Int) {
        if (clientProvider.isDirect) {
            _effects.send(
                CloudBackupsEffect.ShowRestoreBackupWarningDialog(backupId = id)
            )
        } else {
            _effects.send(
                CloudBackupsEffect.ShowMessage(
                    message = UiText.StringResource(R.string.backup_restore_error_direct_connection_required)
                )
            )
        }
    }

    private suspend fun checkConnectionForBackup() {
        if (clientProvider.isDirect) {
            _effects.send(
                CloudBackupsEffect.ShowCreateBuckupWarningDialog
            )
        } else {
            _effects.send(
                CloudBackupsEffect.ShowMessage(
                    message = UiText.StringResource(R.string.backup_restore_error_direct_connection_required)
                )
            )
        }
    }

    /**
     * An inner class, so it can write the view model's state and effects while the restore use
     * case reports through it.
     */
    private inner class RestoreOutputHandler: IRestoreOutputHandler {
        override fun notifyFatalError(message: String) {
            // The interface methods do not suspend, but sending to the channel does, so each
            // notice is sent from a new coroutine.
            viewModelScope.launch(dispatcher) {
                _effects.send(
                    CloudBackupsEffect.ShowMessage(
                        message = UiText.StringResource(
                            R.string.server_unknown_error
                        )
                    )
                )
            }
        }

        override fun notifyFinished() {
            viewModelScope.launch(dispatcher) {
                _effects.send(
                    CloudBackupsEffect.ShowMessage(
                        message = UiText.StringResource(R.string.backup_restore_restore_successful)
                    )
                )
            }
        }

        /**
         * The file handled by this method is reported as step 2 (SECOND.ordinal + 1) of all
         * BinaryRestoreStep entries, so the screen can show "step 2 of size".
         */
        override fun notifyMezzoFileProgress(progress: BinaryRestoreFileProgress) {
            _state.update { state ->
                state.copy(
                    isLoading = IsLoading.ChangeRestoreProgress(
                        step = RestoreFromBackupUseCase.BinaryRestoreStep.SECOND.ordinal + 1,
                        size = RestoreFromBackupUseCase.BinaryRestoreStep.entries.size,
                        progress = calculateProgressForRestore(progress = progress.dataSent, total = progress.fileSize)
                    )
                )
            }
        }

        /**
         * The Z-Wave file is reported as step 1, because FIRST.ordinal is 0. Its percent is
         * computed the same way as in the method above.
         */
        override fun notifyZWaveFileProgress(progress: BinaryRestoreFileProgress) {
            _state.update { state ->
                state.copy(
                    isLoading = IsLoading.ChangeRestoreProgress(
                        step = RestoreFromBackupUseCase.BinaryRestoreStep.FIRST.ordinal + 1,
                        size = RestoreFromBackupUseCase.BinaryRestoreStep.entries.size,
                        progress = calculateProgressForRestore(progress = progress.dataSent, total = progress.fileSize)
                    )
                )
            }
        }

        /**
         * Integer percent, truncated: 250 bytes sent of 1000 gives 0.25 * 100 = 25.
         */
        private fun calculateProgressForRestore(progress: Int, total: Int): Int = ((progress.toDouble() / total) * 100).toInt()

        override fun notifySwitchedToRestoreMode() {
            // nothing to do here
        }

    }
}
