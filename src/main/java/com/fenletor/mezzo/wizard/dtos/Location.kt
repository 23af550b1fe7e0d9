/*
 * Converts between the wizard's serializable Location and the Maps LatLng by copying latitude and
 * longitude.
 */
package com.fenletor.mezzo.wizard.dtos

import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class Location(val latitude: Double, val longitude: Double) : Serializable {
    fun toLatLng(): LatLng = LatLng(latitude, longitude)
}

fun LatLng.toLocation(): Location = Location(latitude, longitude)
