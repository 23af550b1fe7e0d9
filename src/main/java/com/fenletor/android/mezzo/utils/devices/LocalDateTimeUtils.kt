package com.fenletor.android.mezzo.utils.devices

import android.util.Log
import com.fenletor.android.mezzo.R
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The difference from now to an epoch time in seconds, as getDiff below gives it. */
fun getDiff(epochSeconds: Long): LocalDateTimeDiff =
    LocalDateTime.ofEpochSecond(epochSeconds, 0, ZoneOffset.UTC).getDiff()

/**
 * Treats the receiver as UTC and picks a relative-time string resource plus its format argument.
 */
fun LocalDateTime.getDiff(): LocalDateTimeDiff {
    val diff: LocalDateTimeDiff
    // Must be UTC to match the receiver, or every branch below is shifted by the device offset.
    val now = LocalDateTime.now(ZoneOffset.UTC)
    val minutesDiff = (now.hour - this.hour) * 60 + now.minute - this.minute

    if (now.isBefore(this)) {
        Log.d(
            "LocalDateTime.getDiff()",
            "Current time is less then event time. Current time: ${now.format(
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            )}, previous time: ${this.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))}"
        )
        // A time in the future gets the empty-device string rather than a negative difference.
        diff = LocalDateTimeDiff(R.string.new_devices_device_empty)
    } else if (now.year > this.year || now.monthValue > this.monthValue || (now.monthValue == this.monthValue && now.dayOfMonth > this.dayOfMonth)) {
        // Any earlier day shows the date converted to the system zone, for example 05/03/2024,
        // instead of a relative time.
        diff = LocalDateTimeDiff(
            R.string.new_devices_device_s,
            this.atZone(ZoneOffset.UTC)
                .withZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
                .format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        )
    } else if (minutesDiff >= 60) {
        // Whole hours from hour and minute fields on the same day. For example, 09:10 against
        // 12:20 gives "3" with the plural string.
        val newHour = minutesDiff / 60
        val str =
            if (newHour == 1) R.string.new_devices_device_s_hour_ago else R.string.new_devices_device_s_hours_ago

        diff = LocalDateTimeDiff(
            str,
            newHour.toString()
        )
    } else if (minutesDiff > 0) {
        // Under an hour: whole minutes are counted. For example, 14:05 against 14:06 gives "1" with
        // the singular string.
        val newMinute = minutesDiff
        val str =
            if (newMinute == 1) R.string.new_devices_device_s_min_ago else R.string.new_devices_device_s_mins_ago
        diff = LocalDateTimeDiff(
            str,
            newMinute.toString()
        )
    } else if (now.second >= this.second + 10) {
        // Reached only for a difference of 10 seconds or more. For example, 5 against 20 gives
        // "15".
        diff = LocalDateTimeDiff(
            R.string.new_devices_device_s_secs_ago,
            (now.second - this.second).toString()
        )
    } else {
        // A difference under 10 seconds counts as "just now".
        diff = LocalDateTimeDiff(
            R.string.new_devices_device_just_now
        )
    }

    return diff
}
