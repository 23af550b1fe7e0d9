/*
 * Updates a date-time from a picked time, a picked date or an unchanged value, and can push the
 * result to the hub through the geolocation socket requester. Each public method runs on the
 * background dispatcher. It fills in the fields it does not change from the current value and
 * passes all five fields to the private builder. The builder applies them to the current value,
 * keeping its offset and seconds, and sends the request only when asked. Errors come back as
 * Result.Failure, while cancellation is rethrown.
 */
package com.fenletor.android.mezzo.mvi.useCase.mezzoTime

import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.android.mezzo.api.request.SetDateTimeRequest
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SetDateTimeUseCase(private val backgroundDispatcher: CoroutineDispatcher,
                         private val requester: IGeolocationSocketRequester,
                         private val timeApiRequester: ITimeApiRequester,
                         private val hubProvider: HubProvider) {

    /**
     * Keeps the current date and always sends the hub update. The month is passed as monthValue -
     * 1 because the builder adds one back.
     */
    suspend fun setTime(currentOffsetDateTime: OffsetDateTime,
                        newHour: Int,
                        newMinute: Int,
                        isAutomatic: Boolean): Result<OffsetDateTime> =
        withContext(backgroundDispatcher) {
            return@withContext try {
                Result.Success(
                    setDateTime(newMinute, newHour, currentOffsetDateTime.dayOfMonth,
                        currentOffsetDateTime.monthValue - 1, currentOffsetDateTime.year,
                        currentOffsetDateTime, isAutomatic, true)
                )
            } catch (e: Throwable) {
                // Cancellation must reach the caller's scope rather than be reported as a failed
                // result. Every other throwable, such as a DateTimeException from an out-of-range
                // field or a requester error, becomes Result.Failure.
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }

    /**
     * newMonth is read as zero-based: 0 gives January and 11 gives December, since the builder
     * adds one. A bad combination such as newMonth 3 with newDay 31 makes withDayOfMonth throw,
     * and that comes back as Failure.
     */
    suspend fun setDate(currentOffsetDateTime: OffsetDateTime,
                        newYear: Int,
                        newMonth: Int,
                        newDay: Int,
                        isAutomatic: Boolean): Result<OffsetDateTime> =
        withContext(backgroundDispatcher) {
            return@withContext try {
                Result.Success(
                    setDateTime(currentOffsetDateTime.minute, currentOffsetDateTime.hour,
                        newDay, newMonth, newYear,
                        currentOffsetDateTime, isAutomatic, true)
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }

    /**
     * Re-applies the value's own fields, so the returned date-time equals the input. The call
     * mainly sends that value to the hub, and isHubDateTimeUpdateRequired can turn the send off.
     */
    suspend fun setDayTime(currentOffsetDateTime: OffsetDateTime,
                           isAutomatic: Boolean,
                           isHubDateTimeUpdateRequired: Boolean): Result<OffsetDateTime> =
        withContext(backgroundDispatcher) {
            return@withContext try {
                Result.Success(
                    setDateTime(currentOffsetDateTime.minute, currentOffsetDateTime.hour,
                        currentOffsetDateTime.dayOfMonth, currentOffsetDateTime.monthValue - 1,
                        currentOffsetDateTime.year,
                        currentOffsetDateTime, isAutomatic, isHubDateTimeUpdateRequired)
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }

    /**
     * Order matters here. withMonth first clamps the day, so Jan 31 becomes Feb 28 in a non-leap
     * year. withDayOfMonth then sets the requested day, or throws if that month lacks it. Seconds,
     * nanoseconds and offset carry over unchanged from offsetDayTime.
     */
    private suspend fun setDateTime(minute: Int,
                                    hour: Int,
                                    day: Int,
                                    month: Int,
                                    year: Int,
                                    offsetDayTime: OffsetDateTime,
                                    isAutomatic: Boolean,
                                    isHubDateTimeUpdateRequired: Boolean): OffsetDateTime =
        withContext(backgroundDispatcher) {
            // month is zero-based here
            offsetDayTime
                .withYear(year)
                .withMonth(month + 1)
                .withDayOfMonth(day)
                .withHour(hour)
                .withMinute(minute)
                // The hub takes its wall-clock time (as this device's zone reads it) and its offset in hours.
                .also {
                    // The offset is sent in fractional hours: +05:30 is 19800 seconds, which gives
                    // 5.5. If this call throws, the caller gets Failure instead of the new value.
                    if (isHubDateTimeUpdateRequired) requester.setDateTime(SetDateTimeRequest(
                        Date.from(it.toLocalDateTime().atZone(ZoneId.systemDefault()).toInstant()), it.offset.totalSeconds / 3600.0))
                }
        }
}
