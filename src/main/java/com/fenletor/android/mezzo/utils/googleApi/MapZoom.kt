package com.fenletor.android.mezzo.utils.googleApi

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlin.math.ln

/**
 * The map zoom at which a circle of this radius (meters) fills the view: 500 m at zoom 15, each
 * halving of the radius one level closer.
 */
fun Double.calculateZoom(): Double = 15 - ln(this / 500) / ln(2.0)

@JvmName("zoomForRadius")
fun calculateZoom(radius: Int): Double = radius.toDouble().calculateZoom()

fun GoogleMap.centerCamera(location: LatLng, zoom: Float) = moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom))
