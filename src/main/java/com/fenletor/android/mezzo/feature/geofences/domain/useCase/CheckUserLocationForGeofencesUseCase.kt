/*
 * Takes one high-accuracy location fix from the fused location client and uses it to update the
 * stored INSIDE, OUTSIDE or UNDEFINED status of each geofence. checkUserLocationForGeofences is
 * the entry point. It calls retrieveCurrentLocation, which polls the pending location task. On
 * success it calls updateGeofencesState, which measures the user against each geofence with
 * isUserInside and writes only the statuses that change to GeofenceStorage. If no location is
 * obtained, the failure is logged and returned, and no status is touched.
 */
package com.fenletor.android.mezzo.feature.geofences.domain.useCase

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.UserLocationStatus
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CheckUserLocationForGeofencesUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val locationClient: FusedLocationProviderClient,
    private val storage: GeofenceStorage,
) : ILoggable {

    companion object {
        /**
         * Each poll waits one second, so this bounds the wait for a fix to roughly 30 seconds.
         */
        private const val GET_LOCATION_RETRIES_COUNT = 30
    }

    suspend fun checkUserLocationForGeofences(): Result<Unit> = withContext(dispatcher) {
        var result: Result<Unit> = Result.Success(Unit)
        val locationResult = retrieveCurrentLocation()
        if (locationResult is Result.Success) {
            val location = locationResult.result
            updateGeofencesState(location.latitude, location.longitude)
        }
        // On success exceptionOrNull gives null and result stays Success; any exception carried by
        // locationResult becomes this method's Failure.
        locationResult.exceptionOrNull()?.let {
            log("Can't fetch current user location", it)
            result = Result.Failure(it)
        }
        result
    }

    private suspend fun retrieveCurrentLocation() = runWithContextAndCatch(dispatcher) {
        log("Trying to fetch location for geofences...")
        val cancellationTokenSource = CancellationTokenSource()
        val locationGetState = locationClient.getCurrentLocation(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            cancellationTokenSource.token,
        )
        // Poll the pending task once per second until it yields a location, finishes without one,
        // or retries run out
        var count = 0
        while (count < GET_LOCATION_RETRIES_COUNT) {
            delay(1000)
            // Completion is checked first because reading a Task's result before it completes
            // throws. A successful task can still carry a null location when no fix is available.
            if (locationGetState.isComplete && locationGetState.isSuccessful && locationGetState.result != null) {
                return@runWithContextAndCatch locationGetState.result
            }
            if (locationGetState.isComplete) {
                // This is reached when the task failed, or when it succeeded with a null location;
                // the null case has no exception, so a generic Throwable is used.
                throw locationGetState.exception ?: Throwable("Can't fetch location for geofences")
            }
            ++count
        }
        // Reached only when no location arrived within the retries, and it becomes the failure
        // returned to the caller. The abandoned request is cancelled first.
        cancellationTokenSource.cancel()
        throw Throwable("Can't fetch location for geofences")
    }

    private suspend fun updateGeofencesState(lat: Double, lng: Double) {
        val geofences = storage.fetchAllForCurrentMezzo()
        geofences.forEach { geofence ->
            val isUserInside = isUserInside(geofence, lat, lng)
            when {
                // An UNDEFINED geofence always gets a definite status from this fix, whichever
                // side the user is on.
                geofence.status == UserLocationStatus.UNDEFINED -> {
                    val newStatus = if (isUserInside) UserLocationStatus.INSIDE else UserLocationStatus.OUTSIDE
                    storage.updateStatus(geofence.id, newStatus)
                    log("Geofence [${geofence.name}] status was changed from: UNDEFINED to: ${newStatus.name}")
                }

                // Only real transitions are written. For example, INSIDE with the user still
                // inside falls through to the no-change branch.
                geofence.status == UserLocationStatus.INSIDE && !isUserInside -> {
                    storage.updateStatus(geofence.id, UserLocationStatus.OUTSIDE)
                    log("Geofence [${geofence.name}] status was changed from: INSIDE to: OUTSIDE")
                }

                geofence.status == UserLocationStatus.OUTSIDE && isUserInside -> {
                    storage.updateStatus(geofence.id, UserLocationStatus.INSIDE)
                    log("Geofence [${geofence.name}] status was changed from: OUTSIDE to: INSIDE")
                }

                else -> log("No changes required for geofence [${geofence.name}]")
            }
        }
        log("Checked location for geofences: ${geofences.joinToString { it.name }}")
    }

    /**
     * distanceBetween writes the distance in metres into the single array slot, and size is
     * compared against it as a radius. For example, 120 m against size 100 gives outside. The
     * comparison is strict, so a user exactly on the boundary counts as outside.
     */
    private fun isUserInside(geofence: Geofence, userLat: Double, userLng: Double): Boolean {
        return FloatArray(1).apply {
            Location.distanceBetween(
                geofence.lat,
                geofence.lng,
                userLat,
                userLng,
                this,
            )
        }.first() < geofence.size
    }
}
