/*
 * Turns the hub lights' duration into its model only when some field is nonzero, and carries the
 * state the lights take afterwards. absent is all zero, with OFF as that state.
 */
package com.fenletor.android.mezzo.scenes.element.action

import com.fenletor.android.mezzo.scenes.element.action.data.DurationValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionDurationValue

/**
 * The duration of the hub's lights with their state once it ends.
 */
data class ActionDurationValue(
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val valueAfter: DurationValue
) {
    /**
     * Applies the same all-zero test as ActionDelayDuration.isAbsent inline; valueAfter is
     * discarded whenever the result is null.
     */
    fun toMezzoDuration(): MezzoActionDurationValue? =
        if (day == 0 && hour == 0 && minute == 0 && second == 0) null
        else MezzoActionDurationValue(day, hour, minute, second, valueAfter)

    companion object {
        val absent: ActionDurationValue get() = ActionDurationValue(0, 0, 0, 0, DurationValue.OFF)
    }
}
