/*
 * Carries a picked duration as a Parcelable and converts it field by field to a scene delay, or to
 * and from a timer time, without normalizing any value.
 */
package com.fenletor.android.mezzo.mvp.view.dialogFragment.duration

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.mezzo_core.model.timer.TimerTime
import kotlinx.parcelize.Parcelize

/** A duration as the duration dialog picks it: days, hours, minutes and seconds. */
@Parcelize
data class TimeBundle(val days: Int, val hours: Int, val minutes: Int, val seconds: Int) : Parcelable {
    fun toDelay() = MezzoDelay(days, hours, minutes, seconds)
}

fun TimerTime.toTimeBundle() = TimeBundle(days = day, hours = hour, minutes = minute, seconds = second)

fun TimeBundle.toTimerTime() = TimerTime(day = days, hour = hours, minute = minutes, second = seconds)
