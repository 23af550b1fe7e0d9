package com.fenletor.android.mezzo.feature.geofences.domain.useCase

import android.annotation.SuppressLint
import android.content.Context
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.feature.geofences.receiver.GeofenceBroadcastReceiver
import com.fenletor.android.mezzo.feature.geofences.worker.ReactivateGeofenceWorker
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.apppermissions.isGeofencesPermissionsGranted
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.google.android.gms.location.Geofence as LocationGeofence

/**
 * Registers the current hub's geofences with the location services, which forget them after a
 * reboot, an update or a hub switch, and removes them again. A geofence's request id is
 * "<local id>-<number>"; TriggerGeofenceUseCase reads the local id back from it.
 */
class ReactivateGeofencesUseCase(
    private val context: Context,
    private val storage: GeofenceStorage,
    private val sensitivitySettings: GeofenceSensitivitySettingsUseCase,
    private val dispatcher: CoroutineDispatcher,
) : ILoggable {

    private val client get() = LocationServices.getGeofencingClient(context)

    /**
     * Registers the geofences of the current hub with these numbers, or all of them. Where the
     * location services refuse, nothing is monitored, and their failure is only logged.
     */
    @SuppressLint("MissingPermission")
    suspend fun reactivate(numbers: List<Long>? = null) = withContext(dispatcher) {
        if (!context.isGeofencesPermissionsGranted()) {
            log("Geofences are not reactivated: location permissions are missing")
            return@withContext
        }
        val geofences = numbers?.let { storage.fetchByNumbersForCurrentMezzo(it) } ?: storage.fetchAllForCurrentMezzo()
        if (geofences.isEmpty()) return@withContext
        sensitivitySettings.setGeofencingReactivating(true)
        try {
            Tasks.await(client.removeGeofences(geofences.map { it.requestId() }))
            val request = GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER or GeofencingRequest.INITIAL_TRIGGER_EXIT)
                .addGeofences(geofences.map { it.toLocationGeofence() })
                .build()
            Tasks.await(client.addGeofences(request, GeofenceBroadcastReceiver.getGeofencePendingIntent()))
            log("Geofences reactivated: ${geofences.joinToString { it.name }}")
        } catch (e: ExecutionException) {
            log("Geofences not reactivated", e)
        } finally {
            sensitivitySettings.setGeofencingReactivating(false)
        }
    }

    /**
     * Stops monitoring the current hub's geofences with these numbers, or every geofence. Where the
     * location services are missing nothing is monitored, and their failure is only logged.
     */
    suspend fun deactivate(numbers: List<Long>? = null) = withContext(dispatcher) {
        try {
            if (numbers == null) {
                Tasks.await(client.removeGeofences(GeofenceBroadcastReceiver.getGeofencePendingIntent()))
            } else {
                val ids = storage.fetchByNumbersForCurrentMezzo(numbers).map { it.requestId() }
                if (ids.isNotEmpty()) Tasks.await(client.removeGeofences(ids))
            }
            log("Geofences deactivated: ${numbers ?: "all"}")
        } catch (e: ExecutionException) {
            log("Geofences not deactivated", e)
        }
    }

    /** Registers all the current hub's geofences again in a worker. */
    fun reactivateOnBackground() {
        ReactivateGeofenceWorker.startExpeditedWorker(context)
    }

    private fun Geofence.requestId() = "$id-$number"

    private fun Geofence.toLocationGeofence(): LocationGeofence = LocationGeofence.Builder()
        .setRequestId(requestId())
        .setCircularRegion(lat, lng, size.toFloat())
        .setExpirationDuration(LocationGeofence.NEVER_EXPIRE)
        .setTransitionTypes(LocationGeofence.GEOFENCE_TRANSITION_ENTER or LocationGeofence.GEOFENCE_TRANSITION_EXIT)
        .build()
}
