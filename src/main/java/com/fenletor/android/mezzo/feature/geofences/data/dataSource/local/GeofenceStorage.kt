/*
 * Declares the geofence store, with one-shot reads and writes as suspend calls and live reads as
 * Flows.
 */
package com.fenletor.android.mezzo.feature.geofences.data.dataSource.local

import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceModel
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.UserLocationStatus
import kotlinx.coroutines.flow.Flow

/** The stored geofences, with the user's last known position to each. */
interface GeofenceStorage {
    fun subscribeToAllForCurrentMezzo(): Flow<List<Geofence>>
    fun subscribeGeofence(modelId: String): Flow<Geofence?>
    suspend fun patchGeofence(patch: GeofenceModel, model: Geofence)
    suspend fun fetchAll(): List<Geofence>
    suspend fun fetchAllForCurrentMezzo(): List<Geofence>
    suspend fun fetchByForCurrentMezzo(number: Long): Geofence?
    suspend fun fetchByNumbersForCurrentMezzo(numbers: List<Long>): List<Geofence>
    suspend fun fetchById(id: Long): Geofence?
    suspend fun updateStatus(id: Long, status: UserLocationStatus)
    suspend fun defaultStatusForAllGeoForCurrentMezzo()
    suspend fun remove(id: Long)
    suspend fun insertOrUpdate(geofence: GeofenceModel)
}
