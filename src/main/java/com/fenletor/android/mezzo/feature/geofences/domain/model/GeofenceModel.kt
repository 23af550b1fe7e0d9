package com.fenletor.android.mezzo.feature.geofences.domain.model

import com.fenletor.android.mezzo.model.UserLocationStatus

/**
 * A geofence as the hub and the add/edit screen see it. [number] is the hub's number for it, null
 * until the hub has assigned one; [id] is the local row id, null for a new geofence.
 */
data class GeofenceModel(
    val id: Long? = null,
    val number: Long?,
    val radius: Int,
    val lat: Double,
    val lng: Double,
    val name: String,
    val status: UserLocationStatus = UserLocationStatus.UNDEFINED,
    val address: String = "",
)
