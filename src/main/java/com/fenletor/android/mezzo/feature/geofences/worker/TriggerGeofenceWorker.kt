/*
 * Runs geofence transitions through TriggerGeofenceUseCase in the background with WorkManager.
 * startExpeditedWorker stores the transition type and the triggering geofence request ids in the
 * input data of a one-time expedited request. doWork reads them back under the same keys on the
 * injected dispatcher. Any use-case failure other than cancellation asks WorkManager to retry, and
 * getForegroundInfo supplies an ongoing notification for foreground runs.
 */
package com.fenletor.android.mezzo.feature.geofences.worker

import android.app.Notification
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.android.gms.location.GeofencingEvent
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.TriggerGeofenceUseCase
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.createNotify
import com.fenletor.mezzo.sharedCore.utils.Result as CoreResult
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class TriggerGeofenceWorker(
    ctx: Context,
    params: WorkerParameters,
) : CoroutineWorker(ctx, params), KoinComponent {

    /**
     * Both dependencies are resolved from Koin when the worker is constructed, so they must be
     * registered before WorkManager creates it.
     */
    private val ioDispatcher = get<CoroutineDispatcher>()
    private val triggerGeoSceneUC = get<TriggerGeofenceUseCase>()

    override suspend fun doWork(): Result = withContext(ioDispatcher) {
        val event = inputData.keyValueMap[GEO_TRANSITION_KEY] as Int
        // Both reads happen before the try, so a missing key throws here instead of producing a
        // retry.
        val geofenceIds = checkNotNull(inputData.getStringArray(GEO_TRIGGERED_GEO_KEY))
        // Cancellation is propagated, any other failure leads to a retry
        val result: CoreResult<Unit> = try {
            triggerGeoSceneUC.execute(event, geofenceIds)
            CoreResult.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a stopped worker ends its coroutine instead of
            // being recorded as a failure and retried.
            if (e is CancellationException) throw e
            CoreResult.Failure(e)
        }
        // The failure branch retries with the linear backoff from startExpeditedWorker, so waits
        // grow as 10 s, 20 s, 30 s over successive attempts.
        if (result.exceptionOrNull() == null) {
            result.get()
            Result.success()
        } else {
            Result.retry()
        }
    }

    /**
     * WorkManager calls this when expedited work has to run as a foreground service, and it shows
     * this notification while the work runs.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            NOTIFICATION_ID,
            createNotification()
        )
    }

    private fun createNotification(): Notification {
        return createNotify(
            title = "Mezzo geofencing service",
            message = "Geofence triggering in progress",
            lvl = NotifyLevel.DEFAULT,
            onGoing = true,
            tag = NotificationTag.LOCATION_SERVICE
        ).build()
    }

    companion object {
        private const val NOTIFICATION_ID = 700197

        /**
         * doWork reads these keys and startExpeditedWorker writes them, so both sides must use the
         * same constants.
         */
        private const val GEO_TRANSITION_KEY = "GEO_TRANSITION_KEY"
        private const val GEO_TRIGGERED_GEO_KEY = "GEO_TRIGGERED_GEO_KEY"

        fun startExpeditedWorker(context: Context, geoEvent: GeofencingEvent) {
            val triggeredGeo = geoEvent.triggeringGeofences
                ?.map { it.requestId }
                ?.toTypedArray()

            val triggeredOnceWorkRequest = OneTimeWorkRequestBuilder<TriggerGeofenceWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10L * 1000,
                    TimeUnit.MILLISECONDS
                )
                .setInputData(workDataOf(
                    GEO_TRANSITION_KEY to geoEvent.geofenceTransition,
                    GEO_TRIGGERED_GEO_KEY to triggeredGeo
                )).build()

            // A plain enqueue is used, so each geofencing event adds its own request, and requests
            // are never merged.
            WorkManager.getInstance(context).enqueue(triggeredOnceWorkRequest)
        }
    }
}
