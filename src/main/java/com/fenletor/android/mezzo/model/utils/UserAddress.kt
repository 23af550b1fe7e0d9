package com.fenletor.android.mezzo.model.utils

/** One result of a reverse geocoding lookup; fullAddress is null when the service gave none. */
data class UserAddress(
    val fullAddress: String?,
    val lat: Double,
    val lng: Double
)
