package com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote

import com.fenletor.android.mezzo.mvp.view.activity.MapActivity
import com.fenletor.mezzo.sharedCore.utils.Result
import com.google.android.gms.maps.model.LatLng

/** Finds the street address of a point. */
interface AddressProvider {
    suspend fun getAddress(lat: Double, lng: Double): Result<String>

    /** Looks up the address of a chosen place and shows it on [activity]; a failed lookup shows nothing. */
    suspend fun findAddressFromPlace(activity: MapActivity, latLng: LatLng) {
        val result = getAddress(latLng.latitude, latLng.longitude)
        if (result is Result.Success) activity.showResult(latLng.latitude, latLng.longitude, result.result)
    }
}
