package com.fenletor.android.mezzo.api.request.geofence

/** A geofence of the user, by its [number]. */
data class PutGeofenceJsonRequest(
    val number: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
)
