/*
 * Runs a one-time WorkManager job that reactivates geofence monitoring through a use case resolved
 * from Koin. startExpeditedWorker enqueues it as expedited work and falls back to a regular
 * request once the expedited quota is used up. doWork runs reactivate on the injected dispatcher
 * and then reports success. getForegroundInfo provides the notification WorkManager needs to run
 * expedited work as a foreground service on older Android versions.
 */
package com.fenletor.android.mezzo.feature.geofences.worker

import android.app.Notification
import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.createNotify

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ReactivateGeofenceWorker(ctx: Context, params: WorkerParameters) :
    CoroutineWorker(ctx, params),
    KoinComponent {

    private val ioDispatcher: CoroutineDispatcher =
        get()
    private val reactivateGeofencesUseCase: ReactivateGeofencesUseCase =
        get()

    companion object {

        // The ID we use to identify our notification.
        private const val NOTIFICATION_ID_ONGOING = 700196

        @JvmStatic
        fun startExpeditedWorker(context: Context) {
            val startReactivateWorkRequest = OneTimeWorkRequestBuilder<ReactivateGeofenceWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            // This is a plain enqueue rather than unique work, so each call adds a separate run.
            WorkManager.getInstance(context).enqueue(startReactivateWorkRequest)
        }
    }

    override suspend fun doWork(): Result {
        withContext(ioDispatcher) {
            // Any exception thrown here propagates out of doWork, and WorkManager then treats the
            // run as failed.
            reactivateGeofencesUseCase.reactivate()
        }
        //todo return false in case of error
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(NOTIFICATION_ID_ONGOING, createNotification())
    }

    private fun createNotification(): Notification {
        return createNotify(
            "Mezzo geofencing service",
            "Reactivation of geofences monitoring",
            NotifyLevel.DEFAULT,
            true,
            tag = NotificationTag.LOCATION_SERVICE
        )
            .build()
    }
}
