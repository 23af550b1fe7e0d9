/*
 * Declares the calls a backups screen receives during sync, backup and restore: progress updates,
 * warnings, progress dialogs and result popups. A Moxy view state records each call and replays it
 * to the views that are attached.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method inherits this strategy, so a repeated call replaces its earlier queued copy instead
 * of piling up.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface IBackupsView : MvpView {
    enum class BinaryRestoreStep {
        FIRST,
        SECOND
    }

    fun showBinaryRestoreProgress(step: BinaryRestoreStep, progressPercents: Int)

    fun onSyncRunning()
    fun syncEnd()
    fun syncFailed(message: String)
    fun showBackupWarning()
    fun showDirectConnectionRequiredWarning()
    fun showBackupProgressDialog()
    fun showRestoreProgressDialog()
    fun showRestoreWarning()
    fun showRestoreSuccessPopup()
    fun showRestoreFailurePopup(cause: String)
    fun showBackupFailurePopup(cause: String)
    fun showBackupProgress(progress: Int)
    fun hideProgressDialog()
}
