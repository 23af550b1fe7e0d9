/*
 * Declares synchronous lookups that turn coordinates or an address into a geocode result, and
 * coordinates into a fixed offset.
 */
package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.GeocodeResponseModel
import java.time.ZoneOffset

interface IGoogleApiRequester {
    fun getLocationByLatLng(lat: Double, lng: Double): GeocodeResponseModel
    fun getLocationByAddress(address: String): GeocodeResponseModel
    fun getTimeZoneByLatLng(lat: Double, lng: Double): ZoneOffset
}
