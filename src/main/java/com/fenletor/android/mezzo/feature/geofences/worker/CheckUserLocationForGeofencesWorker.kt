/*
 * Runs a periodic WorkManager job that checks the user's current location against stored
 * geofences. The companion's startWorker schedules it as unique periodic work, and stopWork
 * cancels it through the tag that the request carries. Each worker instance builds its use case
 * from a fused location client and from storage and a dispatcher resolved through Koin. doWork
 * then calls the check on that dispatcher, but only when geofence permissions are granted.
 * getForegroundInfo supplies the notification used if the work runs in the foreground.
 */
package com.fenletor.android.mezzo.feature.geofences.worker

import android.app.Notification
import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.fenletor.android.mezzo.getAppContext
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.CheckUserLocationForGeofencesUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.apppermissions.isGeofencesPermissionsGranted
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.createNotify

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CheckUserLocationForGeofencesWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(
    appContext = context,
    params = params
), KoinComponent, ILoggable {

    private val dispatcher = get<CoroutineDispatcher>()

    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    private val geofencesStorage: GeofenceStorage = get()

    /**
     * Declared after dispatcher and geofencesStorage because property initializers run top to
     * bottom. If it were moved above them, those references would still be null when passed in
     * here.
     */
    private val useCase: CheckUserLocationForGeofencesUseCase =
        CheckUserLocationForGeofencesUseCase(
            dispatcher = dispatcher,
            locationClient = fusedLocationProviderClient,
            storage = geofencesStorage
        )

    override suspend fun doWork(): Result {
        withContext(dispatcher) {
            if (isGeofencesPermissionsGranted(getAppContext()))
                useCase.checkUserLocationForGeofences()
            else {
                log("Can't check users location for geofences. Location permissions are missing")
            }
        }
        // Success is returned even when permissions are missing, so WorkManager keeps the periodic
        // schedule and later runs try again.
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(NOTIFICATION_ID, createNotification())
    }

    private fun createNotification(): Notification {
        return createNotify(
            "Mezzo geofencing service",
            "Geofences location monitoring in progress",
            NotifyLevel.DEFAULT,
            true,
            tag = NotificationTag.LOCATION_SERVICE
        ).build()
    }

    companion object {
        private const val GEOFENCE_LOCATION_WORKER: String = "GEOFENCE_LOCATION_MONITORING_WORKER"

        private const val TAG_GEOFENCE_LOCATION_WORKER: String =
            "${GEOFENCE_LOCATION_WORKER}_TAG"

        private const val NOTIFICATION_ID: Int = 700198

        fun startWorker(workManager: WorkManager) {
            // The interval of 900000 ms (15 minutes) is WorkManager's minimum period. The flex of
            // 300000 ms lets each run happen within the last 5 minutes of that period.
            val reminderWorkerRequest = PeriodicWorkRequest.Builder(
                CheckUserLocationForGeofencesWorker::class.java,
                900000L,
                TimeUnit.MILLISECONDS,
                300000L,
                TimeUnit.MILLISECONDS
            ).addTag(TAG_GEOFENCE_LOCATION_WORKER)
                .build()
            // With KEEP, a pending work with this unique name is left untouched and the new
            // request is dropped, so repeated calls do not restart the schedule.
            workManager.enqueueUniquePeriodicWork(
                GEOFENCE_LOCATION_WORKER,
                ExistingPeriodicWorkPolicy.KEEP,
                reminderWorkerRequest
            )
        }

        fun stopWork(workManager: WorkManager) {
            // Cancels by the tag added in startWorker, which stops any work carrying that tag.
            workManager.cancelAllWorkByTag(TAG_GEOFENCE_LOCATION_WORKER)
        }
    }
}
