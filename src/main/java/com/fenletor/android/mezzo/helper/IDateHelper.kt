package com.fenletor.android.mezzo.helper

import com.fenletor.android.mezzo.api.response.DateTimeResponse
import com.fenletor.android.mezzo.api.response.json.DaylightTimeSavingsJsonResponse
import java.util.Calendar
import java.util.Date

/** Turns the hub's and the cloud's date and time zone forms into Java dates. */
interface IDateHelper {
    /** Now, in the time zone the cloud gives for a location. */
    fun getCalendar(timeSavings: DaylightTimeSavingsJsonResponse): Calendar
    /** The hub's date and time. */
    fun getCalendar(dateTime: DateTimeResponse): Calendar
    /** "+10:00", "GMT-03:30", "UTC+5" or "9.5" as hours: 10.0, -3.5, 5.0, 9.5. */
    fun timeZoneToDouble(timeZone: String): Double
    /** An ISO-8601 date and time, with or without zone, seconds or the "T". */
    fun getDateFromStr(date: String): Date
}
