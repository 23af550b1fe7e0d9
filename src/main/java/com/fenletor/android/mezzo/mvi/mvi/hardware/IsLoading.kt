/*
 * Each subclass picks a loading message through a default string resource in messageRes, which
 * callers may override. The two progress variants also carry integer progress values alongside the
 * message.
 */
package com.fenletor.android.mezzo.mvi.mvi.hardware

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

sealed class IsLoading(@StringRes val messageRes: Int) {
    class PleaseWait(@StringRes messageRes: Int = R.string.wizard_dialog_please_wait) :
        IsLoading(messageRes)

    class RestoringDevice(@StringRes messageRes: Int = R.string.backups_activity_restore_progress_dialog_text) :
        IsLoading(messageRes)

    class CreatingBackup(@StringRes messageRes: Int = R.string.backups_activity_backup_progress_dialog_text) :
        IsLoading(messageRes)

    class ChangeBackupProgress(
        @StringRes messageRes: Int = R.string.backup_restore_backup_progress,
        val progress: Int
    ) :
        IsLoading(messageRes)

    /**
     * Restore progress carries step, size and progress as plain integers, and nothing here checks
     * their ranges or how they relate.
     */
    class ChangeRestoreProgress(
        @StringRes messageRes: Int = R.string.backups_activity_binary_restore_progress_text,
        val step: Int,
        val size: Int,
        val progress: Int
    ) :
        IsLoading(messageRes)
}
