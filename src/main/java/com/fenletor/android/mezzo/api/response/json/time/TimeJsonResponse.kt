/*
 * Holds the device clock as text plus an automatic-time flag. It parses Date and TimeZone values
 * from that text on every access rather than storing them.
 */
package com.fenletor.android.mezzo.api.response.json.time

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class TimeJsonResponse(

    private val deviceTime: String,
    val automaticTime: Boolean

) : BaseJsonResponse() {
    companion object {
        const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        const val TIME_FORMAT_API_N_PLUS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }

    /**
     * Each access builds a new SimpleDateFormat, so no formatter is shared. Text without
     * milliseconds and an offset throws ParseException.
     */
    @get:Throws(ParseException::class)
    val dateTime: Date get() = SimpleDateFormat(TIME_FORMAT_API_N_PLUS, Locale.ENGLISH).parse(deviceTime)!!

    /**
     * SimpleDateFormat parses only the prefix it needs, so full text still parses here. The offset
     * is then ignored, and the default zone applies.
     */
    @get:Throws(ParseException::class)
    val dateTimeWithoutOffset: Date get() = SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).parse(deviceTime)!!

    // The last six characters of the device time hold the UTC offset, e.g. "+07:00".
    val timezone: TimeZone get() = TimeZone.getTimeZone("GMT${deviceTime.substring(deviceTime.length - 6)}")

}
