package com.fenletor.android.mezzo.model.utils

import java.io.Serializable

/** An address picked on the map: its text and coordinates. Passed between screens as an extra. */
data class SimpleAddress(
    val fullAddress: String = "",
    val lat: Double,
    val lng: Double
) : Serializable
