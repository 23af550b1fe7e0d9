/*
 * Queries and writes the geofence table through cupboard. fill copies a GeofenceModel onto a
 * Geofence and serves both patching and insertOrUpdateInternal. The per-hub functions filter on
 * mezzo_id, taking the hub id as an argument or reading it from HubManager.
 */
package com.fenletor.android.mezzo.feature.geofences.data.dataSource.local

import android.content.ContentValues
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceModel
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.UserLocationStatus
import com.fenletor.android.mezzo.utils.HubManager

// The blocking queries behind GeofenceStorageImpl; it runs them on its background dispatcher.

private val uri get() = MezzoContentProvider.CONTENT_URI_GEOFENCES

private fun Geofence.fill(model: GeofenceModel) = apply {
    // A model without a number keeps the stored number; every other field is copied as given.
    model.number?.let { number = it }
    name = model.name
    lat = model.lat
    lng = model.lng
    // The model's radius is kept in size.
    size = model.radius
    address = model.address
    status = model.status
}

internal fun patchGeofenceInternal(model: Geofence, patch: GeofenceModel) {
    model.fill(patch).updateDb()
}

/**
 * Returns every hub's geofences, unfiltered.
 */
internal fun fetchAllInternal(): List<Geofence> = cupboard.query(uri, Geofence::class.java).list()

internal fun fetchAllForCurrentMezzoInternal(hubId: Long): List<Geofence> =
    cupboard.query(uri, Geofence::class.java).withSelection("mezzo_id = ?", hubId.toString()).list()

internal fun fetchByForCurrentMezzoInternal(hubId: Long, number: Long): Geofence? =
    cupboard.query(uri, Geofence::class.java)
        .withSelection("mezzo_id = ? AND number = ?", hubId.toString(), number.toString()).get()

/**
 * Loads the hub's rows and filters them in memory; with no current hub the list is empty. Example:
 * numbers [2, 5] against stored 1, 2, 3 returns only number 2.
 */
internal fun fetchByNumbersForCurrentMezzoInternal(numbers: List<Long>): List<Geofence> {
    val hubId = HubManager.hub?.id ?: return emptyList()
    return fetchAllForCurrentMezzoInternal(hubId).filter { it.number in numbers }
}

internal fun fetchByIdInternal(id: Long): Geofence? = DbModel.byId(uri, id, Geofence::class.java)

/**
 * The status is stored by its enum name.
 */
internal fun updateStatusInternal(id: Long, status: UserLocationStatus) {
    cupboard.update(uri, ContentValues().apply { put("status", status.name) }, "_id = ?", id.toString())
}

internal fun defaultStatusForAllGeoForCurrentMezzoInternal() {
    // With no current hub, nothing is reset.
    val hubId = HubManager.hub?.id ?: return
    cupboard.update(
        uri, ContentValues().apply { put("status", UserLocationStatus.UNDEFINED.name) },
        "mezzo_id = ?", hubId.toString()
    )
}

internal fun removeInternal(id: Long) {
    cupboard.delete(uri, "_id = ?", id.toString())
}

/** Updates the current hub's geofence with the model's number, or stores a new one. */
internal fun insertOrUpdateInternal(geofence: GeofenceModel) {
    val hubId = HubManager.requireHub().id
    // The lookup goes by number within the current hub, then by row id, and otherwise creates a
    // new row tied to the hub. Example: if number 3 is not stored but id 10 is, row 10 is updated
    // and its number set to 3.
    val stored = geofence.number?.let { fetchByForCurrentMezzoInternal(hubId, it) }
        ?: geofence.id?.let { fetchByIdInternal(it) }
    (stored ?: Geofence().apply { mezzoId = hubId }).fill(geofence).updateDb()
}
