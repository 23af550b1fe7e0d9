/*
 * Sends a new location to the current hub together with the UTC offset Google reports there, then
 * saves the coordinates on the stored hub. The hub request comes before updateDb, so if it throws,
 * the stored hub is unchanged and the failure returns as a Result.
 */
package com.fenletor.android.mezzo.mvi.useCase.mezzoTime

import com.fenletor.android.mezzo.api.request.SetGeolocationRequest
import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.mvp.model.wizard.dto.WizardTimeDto
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.google.android.gms.maps.model.LatLng
import java.time.ZoneOffset
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher

/** Moves the current hub: its location and the time zone found there go to the hub, then to the stored hub. */
class SetLocationUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val geolocationRequester: IGeolocationSocketRequester,
    private val googleApiRequester: IGoogleApiRequester,
    private val hubProvider: HubProvider,
) {
    data class HubLocation(val latLng: LatLng, val offset: ZoneOffset)

    /** With [isAutomatic] the hub's clock follows the time zone of the new location. */
    suspend fun setLocation(latLng: LatLng, isAutomatic: Boolean): Result<HubLocation> = runWithContextAndCatch(dispatcher) {
        val hub = checkNotNull(hubProvider.hub) { "No current hub" }
        val offset = googleApiRequester.getTimeZoneByLatLng(latLng.latitude, latLng.longitude)
        /**
         * Offset in hours as a fraction: +05:30 is 19800 seconds, which gives 5.5.
         */
        val timeZone = offset.totalSeconds / 3600.0
        /**
         * Offset in minutes, sent only in automatic mode: 19800 seconds gives 330; otherwise null.
         */
        val gmt = if (isAutomatic) offset.totalSeconds / 60L else null
        geolocationRequester.setGeolocation(
            SetGeolocationRequest(latLng.latitude, latLng.longitude, WizardTimeDto(timeZone, null, null, Date(), gmt))
        )
        /**
         * Only the coordinates are stored on the hub row; the offset goes back to the caller in
         * HubLocation.
         */
        hub.lat = latLng.latitude
        hub.lng = latLng.longitude
        hub.updateDb()
        HubLocation(latLng, offset)
    }
}
