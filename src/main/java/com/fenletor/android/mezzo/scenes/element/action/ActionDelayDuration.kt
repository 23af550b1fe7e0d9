/*
 * Converts a delay or duration read from the scene JSON into the hub model types. Every conversion
 * returns null when all four fields are zero, and that null is how a caller learns there is none.
 * absent supplies the all-zero starting value.
 */
package com.fenletor.android.mezzo.scenes.element.action

import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour

/**
 * A duration or delay in the scene JSON without a value; all zero (absent) means none.
 */
data class ActionDelayDuration(val day: Int, val hour: Int, val minute: Int, val second: Int) {
    /**
     * Every field must be zero; for example, 0 days, 0 hours, 0 minutes and 1 second is present.
     */
    val isAbsent: Boolean get() = day == 0 && hour == 0 && minute == 0 && second == 0

    fun toMezzoDelay(): MezzoDelay? = if (isAbsent) null else MezzoDelay(day, hour, minute, second)

    fun toMezzoDuration(): MezzoActionDuration? =
        if (isAbsent) null else MezzoActionDuration(day, hour, minute, second)

    /**
     * colourAfter is carried only when a duration exists; for an absent one it is dropped along
     * with the fields.
     */
    fun toMezzoChannelDuration(colourAfter: MezzoChannelColour): MezzoActionColourDuration? =
        if (isAbsent) null else MezzoActionColourDuration(day, hour, minute, second, colourAfter)

    companion object {
        // A getter, so each read returns a new instance.
        val absent: ActionDelayDuration get() = ActionDelayDuration(0, 0, 0, 0)
    }
}
