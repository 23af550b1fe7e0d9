/*
 * Gives every delay and duration model its four time parts, and builds emptiness, display text and
 * TimeBundle conversion on them. Implementers supply changeTime, which returns a copy carrying
 * another duration's time.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle

interface MezzoDelayDuration: Parcelable {

    val day: Int
    val hour: Int
    val minute: Int
    val second: Int

    /**
     * True only when all four parts are exactly zero, so a negative part counts as non-empty.
     */
    val isEmpty: Boolean
        get() = day == 0 && hour == 0 && minute == 0 && second == 0

    /**
     * Example: 0 days, 2 hours, 0 minutes, 5 seconds puts the empty placeholder in the day and
     * minute slots and formatted counts in the hour and second slots.
     */
    fun getTimeString(context: Context): String {
        return context.getString(
            R.string.scene_action_duration_delay_replaceable,
            day.getOrEmptyString(context, R.string.new_scene_condition_scene_days_replaceable),
            hour.getOrEmptyString(context, R.string.new_scene_condition_scene_hours_replaceable),
            minute.getOrEmptyString(context, R.string.new_scene_condition_scene_minutes_replaceable),
            second.getOrEmptyString(context, R.string.new_scene_condition_scene_seconds_replaceable)
        )
    }

    // Zero parts are rendered as the empty placeholder string
    private fun Int.getOrEmptyString(context: Context, @StringRes res: Int): String =
        if (this == 0)
            context.getString(R.string.scene_empty)
        else
            context.getString(res, this)

    fun changeTime(time: MezzoDelayDuration): MezzoDelayDuration

    fun toTimeBundle(): TimeBundle = TimeBundle(day, hour, minute, second)
}
