/*
 * Reads the current hub's stored coordinates and asks the Google API requester for the address at
 * a point. Both run on the given dispatcher inside runWithContextAndCatch, so a missing hub,
 * missing coordinates or no address ends as a failed Result rather than a throw.
 */
package com.fenletor.android.mezzo.mvi.useCase.mezzoTime

import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineDispatcher

/** The current hub's location and the address at a point. */
class GetLocationUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val geolocationRequester: IGeolocationSocketRequester,
    private val googleApiRequester: IGoogleApiRequester,
    private val hubProvider: HubProvider,
) {
    /** The location stored for the current hub; a failure when it has none. */
    suspend fun getLatLng(): Result<LatLng> = runWithContextAndCatch(dispatcher) {
        val hub = checkNotNull(hubProvider.hub) { "No current hub" }
        // Latitude and longitude are checked separately, so a hub with only one of them set still
        // fails.
        LatLng(checkNotNull(hub.lat) { "The hub has no location" }, checkNotNull(hub.lng) { "The hub has no location" })
    }

    suspend fun getAddressByLatLng(latLng: LatLng): Result<String> = runWithContextAndCatch(dispatcher) {
        // Addresses without a fullAddress are skipped; the first one that has it wins, and none at
        // all throws.
        googleApiRequester.getLocationByLatLng(latLng.latitude, latLng.longitude).listAddresses
            .firstNotNullOfOrNull { it.fullAddress } ?: throw IllegalStateException("No address found")
    }
}
