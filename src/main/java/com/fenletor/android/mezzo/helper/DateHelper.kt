/*
 * Converts the cloud's time-zone strings to hour offsets and calendars, and parses date strings by
 * trying fixed patterns in turn. The zone calendar turns the offset from timeZoneToDouble into a
 * fixed-offset zone, so no daylight-saving rules apply to it.
 */
package com.fenletor.android.mezzo.helper

import com.fenletor.android.mezzo.api.response.DateTimeResponse
import com.fenletor.android.mezzo.api.response.json.DaylightTimeSavingsJsonResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import kotlin.math.abs
import kotlin.math.roundToInt

class DateHelper : IDateHelper {

    override fun getCalendar(timeSavings: DaylightTimeSavingsJsonResponse): Calendar {
        val hours = timeZoneToDouble(timeSavings.timeZone)
        // Example: 9.5 hours times 3,600,000 gives 34,200,000 ms.
        return Calendar.getInstance(SimpleTimeZone((hours * HOUR_MILLIS).roundToInt(), timeSavings.timeZone))
    }

    override fun getCalendar(dateTime: DateTimeResponse): Calendar =
        Calendar.getInstance().apply { time = dateTime.date }

    override fun timeZoneToDouble(timeZone: String): Double {
        val text = timeZone.trim().removePrefix("GMT").removePrefix("UTC").trim()
        if (text.isEmpty()) return 0.0
        text.toDoubleOrNull()?.let { return it }
        val match = ZONE.matchEntire(text) ?: throw IllegalArgumentException("Unknown time zone: $timeZone")
        val (sign, hours, minutes) = match.destructured
        // For "-03:30": 3 + 30/60 = 3.5, then negated to -3.5; absent minutes count as 0.
        val value = hours.toInt() + (minutes.ifEmpty { "0" }.toInt() / 60.0)
        return if (sign == "-") -abs(value) else value
    }

    override fun getDateFromStr(date: String): Date {
        for (pattern in PATTERNS) {
            try {
                // Strict parsing rejects out-of-range fields such as month 13; a parse failure
                // moves on to the next pattern.
                return SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(date) ?: continue
            } catch (_: ParseException) {
            }
        }
        throw IllegalArgumentException("Unknown date format: $date")
    }

    private companion object {
        const val HOUR_MILLIS = 3_600_000
        val ZONE = Regex("""([+-]?)(\d{1,2})(?::?(\d{2}))?""")
        /**
         * Order matters: parse ignores trailing text, so longer patterns come first; otherwise a
         * full timestamp would match yyyy-MM-dd and lose its time.
         */
        val PATTERNS = listOf(
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
        )
    }
}
