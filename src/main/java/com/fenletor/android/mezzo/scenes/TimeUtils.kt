/*
 * Helpers for scene times: a time of day put on a fixed date, epoch millis read as a UTC date, a
 * minute offset split into localized hour and minute texts, and English date and 12-hour
 * formatters.
 */
package com.fenletor.android.mezzo.scenes

import android.content.Context
import com.fenletor.android.mezzo.R
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.absoluteValue

fun getDayTime(hour: Int, minute: Int): LocalDateTime =
    LocalDateTime.of(0, 1, 1, hour, minute)

fun millisToDate(millis: Long): LocalDate = Instant.ofEpochMilli(millis)
    .atZone(ZoneId.of("UTC"))
    .toLocalDate()

fun getTime(
    context: Context,
    offsetMinutes: Int,
    minutesRes: Int,
    hideZero: Boolean
): Pair<String, String> {
    // Integer division truncates toward zero, so -90 gives -1 hours, and -90 % 60 gives -30, which
    // the next check turns into 30 because the hours carry the sign.
    val absHours = offsetMinutes / 60
    val hourText = if (absHours == 0) {
        context.getString(R.string.scene_empty)
    } else {
        context.resources.getQuantityString(
            R.plurals.scene_plurals_hours,
            absHours.absoluteValue,
            absHours
        )
    }
    // The sign is already shown with the hours, so minutes drop it there
    var absMinutes = offsetMinutes % 60
    if (absHours < 0) absMinutes = -absMinutes
    val minutesText = if (absMinutes == 0 && hideZero) {
        context.getString(R.string.scene_empty)
    } else {
        context.resources.getQuantityString(
            minutesRes,
            absMinutes.absoluteValue,
            absMinutes
        )
    }
    return hourText to minutesText
}

/**
 * Each read builds a new formatter.
 */
val dateFormatter: DateTimeFormatter
    get() = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)

val dayTimeFormatter: DateTimeFormatter
    get() = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)
