/*
 * Compares the hub's clock with a time loaded from the time API and, when they drift apart, sets
 * the hub to the API's time. Both readings are fetched concurrently under one timeout, then their
 * difference in milliseconds and their raw UTC offsets are compared. If either check fails, a
 * single set-date-time request goes to the hub. Every error, including the timeout, is logged and
 * swallowed, so callers never see an exception.
 */
package com.fenletor.android.mezzo.mvi.useCase

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.api.request.SetDateTimeRequest
import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.api.response.DateTimeResponse
import com.fenletor.android.mezzo.api.response.json.time.TimeJsonResponse
import com.fenletor.android.mezzo.utils.ILoggable
import java.util.TimeZone
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class FixHubTimeUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val timeSocketRequester: IGeolocationSocketRequester,
    private val timeApiRequester: ITimeApiRequester,
    private val clientProvider: ClientProvider
) : ILoggable {

    fun fixHubTimeIfNecessary() {
        // The check runs only for a non-remote client; otherwise the call does nothing.
        if (!clientProvider.isRemote) {
            try {
                var sphereTime: TimeJsonResponse
                var hubTime: DateTimeResponse
                runBlocking {
                    // One timeout bounds both loads; on expiry the TimeoutCancellationException is
                    // logged by the first catch below.
                    withTimeout(TIMEOUT_DELAY_SEC) {
                        // Both requests start on the dispatcher before either is awaited, so they
                        // run concurrently.
                        val loadSphereTimeDeferred = async(dispatcher) {
                            timeApiRequester.loadSphereTime()
                        }
                        val loadHubTimeDeferred = async(dispatcher) {
                            timeSocketRequester.loadHubTime()
                        }
                        sphereTime = loadSphereTimeDeferred.await()
                        hubTime = loadHubTimeDeferred.await()
                    }
                }

                val sphereTimeInMillis = sphereTime.dateTime.time
                val hubTimeInMillis = hubTime.date.time

                // Drift of a full minute either way counts: sphere 130000 ms and hub 70000 ms
                // differ by 60000, which triggers a fix, while 59999 does not.
                val isDiffMoreThanMinute = (sphereTimeInMillis - hubTimeInMillis >= 60000
                        || hubTimeInMillis - sphereTimeInMillis >= 60000)
                // Offsets are compared as exact doubles in hours, e.g. a 3600000 ms raw offset
                // becomes 1.0.
                val isDiffTimeZone =
                    sphereTime.timezone.rawOffset() != hubTime.offset

                log("Sphere Time: $sphereTimeInMillis, Hub Time: $hubTimeInMillis, Sphere Offset: ${sphereTime.timezone.rawOffset()}, Hub Offset: ${hubTime.offset}")
                if (!isDiffMoreThanMinute && !isDiffTimeZone) {
                    log("Fix Hub time is not required")
                } else {
                    log("Fix Hub time required")
                    // The hub receives the sphere time without offset plus its offset in hours, so
                    // one request corrects both clock and zone.
                    timeSocketRequester.setDateTime(
                        SetDateTimeRequest(
                            sphereTime.dateTimeWithoutOffset,
                            sphereTime.timezone.rawOffset()
                        )
                    )
                }
            } catch (e: TimeoutCancellationException) {
                log("Fix Hub time timeout error: initialization exceeded $TIMEOUT_DELAY_SEC seconds", e)
            } catch (e: CommandFailedException) {
                log("Fix Hub time error", e)
            } catch (e: MezzoApiError) {
                log("Fix Hub time error", e)
            } catch (e: Exception) {
                log("Fix Hub time error", e)
            } catch (e: Throwable) {
                log("Fix Hub time unexpected error", e)
            }
        }
    }

    // Raw UTC offset of the time zone in hours
    private fun TimeZone.rawOffset(): Double = rawOffset / 3.6E06

    companion object {
        private val TIMEOUT_DELAY_SEC = 7.0.toDuration(DurationUnit.SECONDS)
    }
}
