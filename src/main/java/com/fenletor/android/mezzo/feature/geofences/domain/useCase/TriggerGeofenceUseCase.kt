/*
 * Handles a geofence transition event: the raw transition code becomes a GeofenceTransition and a
 * target UserLocationStatus, and transformGeoEvent turns the triggering ID strings into stored
 * Geofence records, filtered and ordered. execute then walks that list and, for each geofence,
 * calls the remote scene trigger and the notifier only when the stored status is not UNDEFINED. It
 * persists the new status in every case and pauses between geofences.
 */
package com.fenletor.android.mezzo.feature.geofences.domain.useCase

import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.GeofencesApi
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceTransition
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.UserLocationStatus
import com.fenletor.android.mezzo.utils.ILoggable
import kotlinx.coroutines.delay

class TriggerGeofenceUseCase(
    private val geofencesStorage: GeofenceStorage,
    private val geofencesApi: GeofencesApi,
    private val notifierUseCase: GeofenceNotifierUseCase,
    private val geoSensitivitySettingsUseCase: GeofenceSensitivitySettingsUseCase,
) : ILoggable {

    suspend fun execute(geoTransition: Int, triggeringGeofencesIds: Array<String>) {
        val transition = GeofenceTransition.fromInt(geoTransition)
        val newStatus = transition.toLocationStatus()
        val geofences = transformGeoEvent(triggeringGeofencesIds, newStatus, transition)
        geofences.forEach { geofence ->
            val currentStatus = geofencesStorage.fetchById(geofence.id)
            // A geofence missing from storage gives null, which is not UNDEFINED, so it still
            // triggers and notifies.
            val isNecessaryToNotify = currentStatus?.status != UserLocationStatus.UNDEFINED

            if (isNecessaryToNotify) {
                geofencesApi.triggerGeoScene(transition == GeofenceTransition.ENTER, geofence.number)
            }
            geofencesStorage.updateStatus(geofence.id, newStatus)
            if (isNecessaryToNotify) {
                notifierUseCase.notifyLocationStatusChanged(geofence.name, transition)
            }

            // Suspends two seconds after each geofence, the last one included, so API calls and
            // notifications are spaced out.
            delay(2000)
        }
    }

    private suspend fun transformGeoEvent(
        triggeringGeofences: Array<String>,
        currentStatus: UserLocationStatus,
        transition: GeofenceTransition
    ): List<Geofence> {
        log("Transition: ${transition.stringValue}")
        log("Triggered geofences: ${triggeringGeofences.contentToString()}")
        // The ID is the numeric prefix before the first hyphen, e.g. "17-home" becomes 17; a
        // non-numeric prefix makes toLong throw.
        val ids = triggeringGeofences.map { it.substringBefore("-").toLong() }

        val result = mutableListOf<Geofence>()
        ids.forEach {
            val geofence = geofencesStorage.fetchById(it)

            if (geofence == null)
                log("Geofence triggering was terminated. Reason: can't retrieve geofence with ID: $it from DB")

            geofence?.let { result.add(it) }
        }

        val filteredResult = mutableListOf<Geofence>()
        result.forEach {
            var add = true
            if (geoSensitivitySettingsUseCase.isFalseTriggerProtectionEnabled()) {
                // With protection on, a geofence whose stored status already equals the new one is
                // dropped, so a repeated enter for the same geofence is ignored.
                add = it.status != currentStatus
                if (!add) {
                    log("Geofence triggering was terminated. Reason: old UserLocationStatus matches the new one")
                }
            }
            if (add) {
                filteredResult.add(it)
            }
        }

        // Enter events are processed largest size first; exit and other transitions are processed
        // smallest size first.
        return if (transition == GeofenceTransition.ENTER)
            filteredResult.sortedByDescending { it.size }
        else filteredResult.sortedBy { it.size }
    }
}
