/*
 * Messages of a cloud backups screen: sync, create and restore backups, with warning dialog
 * effects for creating and restoring, the restore one carrying a backup id, and a success dialog
 * after restoring. State lists BinaryBackupInfo entries with an operation marker.
 */
package com.fenletor.android.mezzo.mvi.mvi.hardware

import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface CloudBackupsAction {
    object ClearMessage : CloudBackupsAction
    object CreateBackup : CloudBackupsAction
    class RestoreFromBackup(val id: Int) : CloudBackupsAction
    object Sync : CloudBackupsAction
    object BackupClicked : CloudBackupsAction
    class RestoreFromBackupClicked(val id: Int) : CloudBackupsAction
    class RestoreFromBackupConfirmed(val id: Int) : CloudBackupsAction
}

sealed interface CloudBackupsEffect {
    class ShowMessage(val message: UiText) : CloudBackupsEffect
    object ShowCreateBuckupWarningDialog : CloudBackupsEffect
    class ShowRestoreBackupWarningDialog(val backupId: Int) : CloudBackupsEffect
    object ShowRestoreSuccessDialog : CloudBackupsEffect
}

/** isLoading is null when no operation runs. */
data class CloudBackupsUiState(
    val backups: List<BinaryBackupInfo>,
    val isLoading: IsLoading?,
)
