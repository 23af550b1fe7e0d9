/*
 * Works out the current date-time and its UTC offset for a map location, either from the hub's
 * time source or from the location's time zone alone. getDateTimeFromHub reads the date over the
 * geolocation socket and asks the time API about automatic time only when the hub is activated.
 * getDateTimeFromLocation applies the location's zone offset to the device's current instant. Both
 * run on the background dispatcher and turn any error except cancellation into Result.Failure.
 */
package com.fenletor.android.mezzo.mvi.useCase.mezzoTime

import com.google.android.gms.maps.model.LatLng
import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.api.response.DateTimeResponse
import com.fenletor.android.mezzo.helper.IDateHelper
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetDateTimeUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val requester: IGeolocationSocketRequester,
    private val googleApiRequester: IGoogleApiRequester,
    private val timeApiRequester: ITimeApiRequester,
    private val dateHelper: IDateHelper,
    private val hubProvider: HubProvider
) {
    suspend fun getDateTimeFromHub(location: LatLng): Result<Pair<OffsetDateTime, Boolean>> =
        withContext(backgroundDispatcher) {
            try {
                val date = requester.dateTime.getOffsetDateTime(location)
                // When the hub is not activated, the time API is not called and automatic time is
                // reported as false.
                val isAutomaticTime = if (hubProvider.isHubActivated()) {
                    timeApiRequester.getTime().automaticTime
                } else {
                    false
                }

                Result.Success(date to isAutomaticTime)
            } catch (e: Throwable) {
                // Cancellation is rethrown so a cancelled coroutine still stops instead of
                // returning a Failure.
                if (e is CancellationException) {
                    throw e
                }
                Result.Failure(e)
            }
        }

    suspend fun getDateTimeFromLocation(location: LatLng): Result<OffsetDateTime> =
        withContext(backgroundDispatcher) {
            try {
                val timeZone =
                    googleApiRequester.getTimeZoneByLatLng(location.latitude, location.longitude)
                // The instant comes from the device clock and only the offset comes from the
                // location, so 12:00Z with a +02:00 offset gives 14:00+02:00.
                val currentMoment = Instant.now()
                val date = currentMoment.atOffset(timeZone)

                Result.Success(date)
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    throw e
                }
                Result.Failure(e)
            }
        }

    private fun DateTimeResponse.getOffsetDateTime(location: LatLng): OffsetDateTime {
        // Without an offset in the response, the time zone is taken from the location
        return if (this.offset == 0.0) {
            val timeZone =
                googleApiRequester.getTimeZoneByLatLng(location.latitude, location.longitude)
            val date = dateHelper.getCalendar(this)
            // The result shows the wall-clock time that the instant has at the device's offset,
            // labelled with the location's offset. For example, with a location at +03:00 and a
            // device at +01:00, 7200 seconds are subtracted, so 10:00Z becomes 11:00+03:00.
            date.toInstant()
                .atOffset(timeZone)
                .minusSeconds(
                    timeZone.totalSeconds.toLong() - OffsetDateTime.now().offset.totalSeconds
                )
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = this.date
            // Calendar.getInstance uses the device's default zone, so the fields are the date's
            // wall-clock time there. MONTH is zero-based, hence +1, and milliseconds times
            // 1,000,000 give nanoseconds. The offset is in hours, so 5.5 becomes 19800 seconds, or
            // +05:30.
            LocalDateTime.of(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND) * 1_000_000
            )
                .atOffset(ZoneOffset.ofTotalSeconds((this.offset * 3600).toInt()))
        }
    }
}
