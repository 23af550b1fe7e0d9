/*
 * Checks the Play in-app update service for an available update, starts the update flow through a
 * caller-supplied result launcher, and tells the caller when a downloaded update can be installed.
 * register() attaches the install-state listener in flexible mode and then checks for an update.
 * unregister() detaches that listener. resume() asks again and reports a download that has already
 * finished. The listener and resume() both hand the callback a lambda that calls completeUpdate,
 * so the caller chooses when installation happens. lastUpdateType is the shared state that drives
 * both listener handling and the requested update type.
 */
package com.fenletor.android.mezzo.utils.inAppUpdate

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class InAppUpdateManager(
    context: Context,
    private val onUpdateDownloadedCallback: (updateAction: () -> Unit) -> Unit
) {
    /**
     * Lazy, so the Play manager is only created on first use.
     */
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(context) }
    /**
     * Queried again on every register(), as one result can start an update flow only once. resume()
     * asks for fresh info each time.
     */
    private val appUpdateInfoTask: Task<AppUpdateInfo> get() = appUpdateManager.getAppUpdateInfo()
    /**
     * Runs on every install state change, but only the DOWNLOADED state reaches the callback.
     */
    private val installStateUpdatedListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            onUpdateDownloadedCallback {
                appUpdateManager.completeUpdate()
            }
        }
    }
    /**
     * Decides whether the listener is registered and which update type is checked and requested.
     * register and unregister test the same value, so they stay paired.
     */
    private var lastUpdateType = AppUpdateType.FLEXIBLE

    fun register(resultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        // A listener is only needed in the flexible flow, where the download runs in the
        // background while the app stays usable.
        if (lastUpdateType == AppUpdateType.FLEXIBLE) {
            appUpdateManager.registerListener(installStateUpdatedListener)
        }

        checkForUpdate(resultLauncher)
    }

    fun resume() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                onUpdateDownloadedCallback {
                    appUpdateManager.completeUpdate()
                }
            }
        }
    }

    fun unregister() {
        if (lastUpdateType == AppUpdateType.FLEXIBLE) {
            appUpdateManager.unregisterListener(installStateUpdatedListener)
        }
    }

    private fun checkForUpdate(resultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            val isUpdateAvailable =
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            // For example, FLEXIBLE needs isUpdateTypeAllowed(FLEXIBLE) to be true. Any other
            // value makes this false, so no flow starts.
            val isUpdateAllowed = when (lastUpdateType) {
                AppUpdateType.FLEXIBLE -> appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                AppUpdateType.IMMEDIATE -> appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                else -> false
            }

            // Both checks are needed: an update can be available while the requested type is still
            // not permitted.
            if (isUpdateAvailable && isUpdateAllowed) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    resultLauncher,
                    AppUpdateOptions.newBuilder(lastUpdateType).build()
                )
            }
        }
    }
}
