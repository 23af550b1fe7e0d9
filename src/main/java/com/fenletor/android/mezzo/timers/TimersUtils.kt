package com.fenletor.android.mezzo.timers

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType

/**
 * "1 d 2 h 3 min 4 sec": the parts that are zero are left out; a zero duration reads "0 sec".
 */
fun parseTimerDuration(day: Int, hour: Int, minute: Int, second: Int): String {
    val parts = listOf(
        day to R.string.timers_days,
        hour to R.string.timers_hours,
        minute to R.string.timers_min,
        second to R.string.timers_sec
    ).filter { it.first != 0 }.map { (value, res) -> getStringBy(res, value) }
    return parts.ifEmpty { listOf(getStringBy(R.string.timers_sec, 0)) }.joinToString(" ")
}

fun TimerTime.parseTimerDuration(): String = parseTimerDuration(day, hour, minute, second)

fun parseTimerType(type: TimerType): String = getStringBy(
    when (type) {
        TimerType.ONE_SHOT -> R.string.timers_one_shot
        TimerType.RETRIGGERABLE -> R.string.timers_repeating
        TimerType.DEVICE_TIME_OUT -> R.string.timers_retriggerable
        TimerType.INVALID -> R.string.timers_n_a
    }
)

/**
 * The scene names, comma separated, in the order given.
 */
fun parseTimerScenes(scenes: List<String>): String = scenes.joinToString(", ")
