/*
 * Base activity that settles the connection-permission question at creation and shows full-sync
 * progress for every screen built on it. In onCreate, if isUseConnect() is true, it checks the
 * permissions, shows a tip dialog and a runtime request when they are missing, and then emits true
 * on appReadyForConnect. Sync progress states and one-shot effects from the injected view model
 * are collected separately; they drive a progress dialog and the callbacks stored by runSyncAll.
 * While resumed, the activity registers with LogOutManager and installs a HubManager callback that
 * starts a full sync; onPause removes both.
 */
package com.fenletor.android.mezzo.mvp.view.activity.base

import android.os.Bundle
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.sync.dialog.FullSyncDialog
import com.fenletor.android.mezzo.sync.viewModel.FullSyncEffect
import com.fenletor.android.mezzo.sync.viewModel.FullSyncViewModel
import com.fenletor.android.mezzo.sync.viewModel.SyncState
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.LogOutManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.android.mezzo.utils.apppermissions.isConnectionPermissionGranted
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.utils.rx.permissions.RxPermissions
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.koin.android.ext.android.inject

abstract class BaseConnectionActivity : BaseActivity(), ILoggable {

    /**
     * A BehaviorSubject replays its latest value, so subscribers that arrive after the permission
     * check still get true. It never emits when isUseConnect() returns false.
     */
    private val appReadyForConnect = BehaviorSubject.create<Boolean>()

    protected fun isAppReadyForConnect(): Observable<Boolean> = appReadyForConnect

    protected open fun isUseConnect() = true

    /**
     * These are callbacks for the current sync run. Each is cleared after it fires, so it runs at
     * most once, and a later runSyncAll call overwrites any that are still pending.
     */
    private var syncOnSyncTerminated: (() -> Unit)? = null
    private var syncOnSyncedSuccessfully: (() -> Unit)? = null

    /**
     * This flag keeps repeated sync-mode failures from stacking retry dialogs.
     */
    private var isErrorDialogShowing = false

    private val syncViewModel by inject<FullSyncViewModel>()
    private val syncDialog = FullSyncDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isUseConnect()) {
            // The callback runs whether or not permission was granted, so true means the question
            // is resolved, not that access exists.
            checkLocationPermissions {
                appReadyForConnect.onNext(true)
            }
        }

        launchWhenStartedRepeated {
            syncViewModel.syncProgressState.collect(::processSyncState)
        }

        launchWhenStartedRepeated {
            syncViewModel.syncSideEffect.collect(::processSyncEffect)
        }
    }

    private fun processSyncEffect(effect: FullSyncEffect) {
        when (effect) {
            is FullSyncEffect.SyncFailed -> showRetrySyncDialog(effect.error.message)
            FullSyncEffect.SyncSuccess -> {
                // The callback is invoked and then nulled, so later success effects from other
                // syncs do not run it again.
                syncOnSyncedSuccessfully?.invoke()
                syncOnSyncedSuccessfully = null
            }
            FullSyncEffect.SyncTerminated -> {
                syncOnSyncTerminated?.invoke()
                syncOnSyncTerminated = null
            }
        }
    }

    private fun processSyncState(syncState: SyncState) {
        if (syncState.isInProcess) {
            // Checking isShowing avoids calling show again on each consecutive in-process state.
            if (!syncDialog.isShowing) {
                syncDialog.show(this@BaseConnectionActivity)
            }
        } else {
            if (syncDialog.isShowing) {
                syncDialog.cancel()
            }
        }

        // A state with a null infoText leaves the previous step text and progress on screen.
        if (syncDialog.isShowing && syncState.infoText != null) {
            val stepText = getString(syncState.infoText!!)
            syncDialog.setStepText(stepText)
            syncDialog.setProgress(syncState.progress)
        }
    }

    override fun onResume() {
        super.onResume()
        LogOutManager.registerManager(this)
        // The callback is reinstalled on each resume because onPause clears it, so only the
        // resumed activity reacts to full-sync requests.
        addLFullSyncRequiredCallback()
    }

    override fun onPause() {
        super.onPause()
        LogOutManager.unregisterManager()
        HubManager.setOnFullSyncRequiredCallback(null)
    }

    fun runSyncAll(onDataSynced: (() -> Unit)? = null, onTerminate: (() -> Unit)? = null) {
        syncOnSyncTerminated = onTerminate
        syncOnSyncedSuccessfully = onDataSynced

        FullSyncService.startWork(this)
    }

    private fun addLFullSyncRequiredCallback() {
        HubManager.setOnFullSyncRequiredCallback {
            this@BaseConnectionActivity.run {
                // runSyncAll() is posted to the main thread and called without arguments, which
                // replaces any pending callbacks with null.
                runOnUiThread {
                    runSyncAll()
                }
            }
        }
    }

    private fun checkLocationPermissions(onResolveStatus: () -> Unit) {
        if (isConnectionPermissionGranted(this)) {
            onResolveStatus.invoke()
        } else {
            MaterialDialog(this).run {
                cancelOnTouchOutside(false)
                maxWidth(R.dimen.location_tip_dialog_width)
                customView(R.layout.dialog_location_permission_tip)
                // The permission request and onResolveStatus are reached only from the positive
                // button, since touching outside does not dismiss the dialog.
                positiveButton {
                    RxPermissions(this@BaseConnectionActivity)
                        .requestEachCombined(*getConnectionGroup())
                        .autoSubscribe({
                            if (it.granted) {
                                log("Location Permission granted")
                            } else {
                                log("Location Permissions denied")
                            }
                            // This resolves on grant and denial alike, matching the error path
                            // below.
                            onResolveStatus()
                        }, onError = {
                            log("Can't check location permissions", it)
                            onResolveStatus()
                        })
                }
                show()
            }
        }
    }

    private fun showRetrySyncDialog(errorMessage: String?) {
        // Only a failed sync mode switch offers a retry; other failures just show a toast
        if (errorMessage != null && errorMessage == "Failed to set the Sync mode" && !isErrorDialogShowing) {

            isErrorDialogShowing = true

            MaterialDialogHelper.showTwoBtnDialog(
                this, R.string.error, 0, 0, R.string.error_sync_started,
                {
                    it.cancel()
                    isErrorDialogShowing = false
                    // The retry passes no callbacks, so the original run's success and terminate
                    // callbacks are dropped.
                    runSyncAll()
                },
                {
                    it.cancel()
                    isErrorDialogShowing = false
                    // Cancelling discards pending callbacks so a later sync's effects cannot
                    // trigger them.
                    syncOnSyncedSuccessfully = null
                    syncOnSyncTerminated = null
                }
            )

        } else {
            // This toast covers every other failure, including a repeat sync-mode failure while
            // the retry dialog is already open.
            Toast.makeText(
                this,
                R.string.settings_mezzo_total_sync_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
