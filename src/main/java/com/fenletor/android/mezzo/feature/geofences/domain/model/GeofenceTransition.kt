package com.fenletor.android.mezzo.feature.geofences.domain.model

import com.fenletor.android.mezzo.model.UserLocationStatus
import com.google.android.gms.location.Geofence

/** A geofencing event's transition, by the location services' transition code. */
enum class GeofenceTransition(val code: Int, val stringValue: String) {
    ENTER(Geofence.GEOFENCE_TRANSITION_ENTER, "enter"),
    EXIT(Geofence.GEOFENCE_TRANSITION_EXIT, "exit"),
    DWELL(Geofence.GEOFENCE_TRANSITION_DWELL, "dwell");

    /** Entering or staying puts the user inside the geofence, leaving puts them outside. */
    fun toLocationStatus(): UserLocationStatus =
        if (this == EXIT) UserLocationStatus.OUTSIDE else UserLocationStatus.INSIDE

    companion object {
        fun fromInt(code: Int): GeofenceTransition =
            entries.firstOrNull { it.code == code } ?: throw IllegalArgumentException("Unknown geofence transition: $code")
    }
}
