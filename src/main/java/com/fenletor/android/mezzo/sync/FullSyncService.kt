/*
 * Runs a full data sync as a foreground service and shows an ongoing notification whose progress
 * bar follows each sync step. startWork launches the service, and onCreate promotes it to the
 * foreground with an indeterminate notification. onStartCommand then runs the sync use case on an
 * IO coroutine scope. The step callback redraws the same notification id with determinate
 * progress. When the use case reports completion the service stops itself, and onDestroy resets
 * the use case and cancels the scope's job.
 */
package com.fenletor.android.mezzo.sync

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import com.fenletor.android.mezzo.sync.useCases.FullSyncUseCaseImpl
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.apppermissions.isNotificationsPermissionGranted
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.createNotify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FullSyncService : LifecycleService(), KoinComponent, ILoggable {

    /**
     * progress is drawn against a maximum of 100, so it is read as a percentage; stepResId is the
     * string resource shown as the current step.
     */
    class SyncNotificationData(val progress: Int, @StringRes val stepResId: Int)

    private val hubProvider: HubProvider by inject()
    private val useCase: FullSyncUseCaseImpl by inject()

    /**
     * With a SupervisorJob, one failed child does not cancel the scope; cancelling this job in
     * onDestroy stops any sync still running.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Built once when the service is constructed; it falls back to "Device" when no hub is
     * present.
     */
    private val notificationTitle: String = "Syncing data with the ${hubProvider.hub?.name ?: "Device"}"

    override fun onCreate() {
        super.onCreate()
        val notification = createNotify(
            title = notificationTitle,
            message = "Please wait...",
            lvl = NotifyLevel.DEFAULT,
            onGoing = true,
            tag = NotificationTag.SYNC_SERVICE
        ).setProgress(0, 0, true).build()
        // The overload that takes a service type exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                notification,
                FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(
                NOTIFICATION_ID,
                notification
            )
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        scope.launch {
            log("Full sync started")
            useCase.startSync(
                doOnStepCallback = updateNotification()
            ) {
                log("Full sync finished")
                // Stopping the service leads to onDestroy, which resets the use case.
                stopSelf()
            }
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    private fun updateNotification(): (SyncNotificationData) -> Unit = { data ->
        if (isNotificationsPermissionGranted(applicationContext)) {
            val text =
                getString(data.stepResId)
                    .replaceFirstChar { it.uppercase() }
            val notification = createNotify(
                title = notificationTitle,
                message = "Step: $text",
                lvl = NotifyLevel.DEFAULT,
                onGoing = true,
                tag = NotificationTag.SYNC_SERVICE
            ).setProgress(100, data.progress, false).build()
            NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        useCase.reset()
        job.cancel()
    }

    companion object {
        private const val NOTIFICATION_ID = 700199

        fun startWork(context: Context) {
            val intent = Intent(context, FullSyncService::class.java)
            // From API 26 a background app must use startForegroundService, and the service must
            // then call startForeground, which onCreate does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

    }
}
