/*
 * Builds static map image URLs: one marks a point, the other draws a geofence as a filled polygon
 * of computed points around its centre.
 */
package com.fenletor.android.mezzo.helper

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.configuration.CloudSettings
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Google Static Maps image addresses: a place, or a geofence drawn as its circle.
 */
object MapHelper {
    private val STATIC_MAP_URL get() = CloudSettings.staticMapUrl
    private const val EARTH_RADIUS_METERS = 6_371_000.0

    fun getUrlToLoadImageOfMap(lat: Double, lng: Double, zoom: Int, height: Int, width: Int): String =
        "$STATIC_MAP_URL?center=$lat,$lng&zoom=$zoom&size=${width}x$height&markers=$lat,$lng&key=${key()}"

    /** [radius] in meters; the circle is drawn as a 36-sided path. */
    fun getUrlToLoadGeofenceImageOfMap(lat: Double, lng: Double, zoom: Int, radius: Int, width: Int, height: Int): String {
        // Steps 0 through 36 give 37 points, the last equal to the first, which closes the path.
        val points = (0..36).joinToString("|") { step ->
            val angle = 2 * PI * step / 36
            val dLat = radius * cos(angle) / EARTH_RADIUS_METERS * 180 / PI
            // A degree of longitude shrinks with cos(latitude), so the east-west offset is divided
            // by it; at latitude 60 a 100 m radius spans twice the longitude degrees it does at
            // the equator.
            val dLng = radius * sin(angle) / (EARTH_RADIUS_METERS * cos(lat * PI / 180)) * 180 / PI
            "%.6f,%.6f".format(java.util.Locale.ENGLISH, lat + dLat, lng + dLng)
        }
        return "$STATIC_MAP_URL?center=$lat,$lng&zoom=$zoom&size=${width}x$height&path=color:0x0000ff80|fillcolor:0x0000ff33|$points&key=${key()}"
    }

    private fun key() = appContext.getString(R.string.google_api_key)
}
