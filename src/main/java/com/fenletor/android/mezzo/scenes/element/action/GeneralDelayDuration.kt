package com.fenletor.android.mezzo.scenes.element.action

import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay

/**
 * A duration or delay in the scene JSON with the value the device takes when it ends.
 */
data class GeneralDelayDuration(
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val valueAfter: Int
) {
    val isEmpty: Boolean get() = day == 0 && hour == 0 && minute == 0 && second == 0

    /**
     * Null when empty: the action has no delay.
     */
    fun toMezzoDelay(): MezzoDelay? = if (isEmpty) null else MezzoDelay(day, hour, minute, second)

    companion object {
        fun getEmpty(valueAfter: Int = 0) = GeneralDelayDuration(0, 0, 0, 0, valueAfter)

        val empty: GeneralDelayDuration get() = getEmpty()
    }
}
