package com.fenletor.android.mezzo.workers

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.api.requester.requesters.GoogleApiRequester
import com.fenletor.android.mezzo.mvi.useCase.MyHealthLocationUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.firmwareUpgrade.createNotify
import com.fenletor.mezzo.sharedCore.utils.Result as SharedResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FusedLocationWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters), KoinComponent, ILoggable {

    private val backgroundDispatcher: CoroutineDispatcher = get()
    private val locationUseCase: MyHealthLocationUseCase = get()

    companion object {
        private const val WORK_NAME = "FUSED_LOCATION_WORK_NAME"
        private const val INTERVAL_MILLIS = 30_000L
        const val WORK_TAG = "FUSED_LOCATION_WORK_TAG"

        const val KEY_OUTPUT_LATITUDE = "KEY_CURRENT_LATITUDE"
        const val KEY_OUTPUT_LONGITUDE = "KEY_CURRENT_LONGITUDE"
        const val KEY_OUTPUT_ADDRESS = "KEY_OUTPUT_ADDRESS"

        // Unique work with KEEP: calling again while this work is enqueued or running leaves the
        // existing request in place.
        fun startWork(workManager: WorkManager) {
            // Runs expedited when quota allows, otherwise as ordinary work, and only with a
            // connected network.
            val work = OneTimeWorkRequest.Builder(FusedLocationWorker::class.java)
                .addTag(WORK_TAG)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            workManager
                .beginUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, work)
                .enqueue()
        }

        fun stopWork(workManager: WorkManager) {
            // Every request carries WORK_TAG, so this also cancels the unique work.
            workManager.cancelAllWorkByTag(WORK_TAG)
        }
    }

    /**
     * Runs until stopped. isStopped is checked only every INTERVAL_MILLIS, so a stop can take up
     * to 30 s to end the loop, and Thread.sleep blocks a backgroundDispatcher thread meanwhile.
     */
    override suspend fun doWork(): ListenableWorker.Result = withContext(backgroundDispatcher) {
        log("FusedLocationWorker started")

        var locationReceived = false

        var client: FusedLocationProviderClient? = null
        val clientResult = try {
            client = LocationServices.getFusedLocationProviderClient(appContext)
            SharedResult.Success(Unit)
        } catch (e: Throwable) {
            // Rethrown so cancellation is not turned into a logged failure.
            if (e is CancellationException) throw e
            SharedResult.Failure(e)
        }
        clientResult.exceptionOrNull()?.let {
            log("Error occurred while getting location client", it)
            // Returns success rather than failure or retry, so WorkManager does not rerun the work
            // when no client is available.
            return@withContext ListenableWorker.Result.success()
        }

        // Updates every 30 s at balanced power; the first fix is delivered without waiting for an
        // accurate one.
        val request = LocationRequest.Builder(
            LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, INTERVAL_MILLIS
        )
            .setGranularity(Granularity.GRANULARITY_FINE)
            .setWaitForAccurateLocation(false)
            .build()

        val locationListener = LocationListener { location ->
            log("onLocationChanged $location")
            // Never reset, so after the first update the last-location fallback below stops for
            // good.
            locationReceived = true
            // Child of the withContext scope, so doWork does not return until pending updates
            // finish.
            launch(backgroundDispatcher) {
                updateWorkerProgress(location)
            }
        }

        // Updates arrive on the main looper, not on the thread that sleeps below.
        client?.requestLocationUpdates(request, locationListener, Looper.getMainLooper())

        Thread.sleep(INTERVAL_MILLIS)

        // Until stopped, fall back to the last known location while no update has arrived
        while (!isStopped && client != null) {
            if (!locationReceived) {
                client.lastLocation?.addOnSuccessListener { location ->
                    log("Last location received $location")
                    if (location == null) return@addOnSuccessListener
                    launch(backgroundDispatcher) {
                        updateWorkerProgress(location)
                    }
                }?.addOnFailureListener { e ->
                    log("Error occurred while getting last location", e)
                }
            }
            Thread.sleep(INTERVAL_MILLIS)
        }

        client?.removeLocationUpdates(locationListener)
        log("FusedLocationWorker cancelled")
        ListenableWorker.Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return if (Build.VERSION.SDK_INT < 33) {
            ForegroundInfo(1, createNotification())
        } else {
            // API 33 and above also declares the location foreground service type.
            ForegroundInfo(
                1, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        }
    }

    private fun loadAddress(lat: Double, lng: Double): String {
        return try {
            // Empty string when no address comes back or the lookup throws.
            GoogleApiRequester.getLocationByLatLng(lat, lng).listAddresses.firstOrNull()?.fullAddress.orEmpty()
        } catch (e: Exception) {
            log("Failed to load address", e)
            ""
        }
    }

    /**
     * The address lookup runs first, so the location, address and progress data are published only
     * after it completes.
     */
    private suspend fun updateWorkerProgress(location: Location) {
        val address = loadAddress(
            lat = location.latitude,
            lng = location.longitude
        )
        locationUseCase.setLocation(location)
        locationUseCase.setAddress(address)
        setProgress(
            workDataOf(
                KEY_OUTPUT_LATITUDE to location.latitude,
                KEY_OUTPUT_LONGITUDE to location.longitude,
                KEY_OUTPUT_ADDRESS to address
            )
        )
    }

    private fun createNotification(): Notification {
        return applicationContext.createNotify(
            "Firmware upgrade service",
            "Downloading new firmware"
        ).build()
    }
}
