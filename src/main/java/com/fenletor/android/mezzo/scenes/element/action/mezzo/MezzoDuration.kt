/*
 * Adds a value applied after the time runs out, so the UI can show both the full time and that
 * value and can rebuild a duration from a TimeBundle.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle

interface MezzoDuration: MezzoDelayDuration {

    /**
     * Unlike getTimeString, this does not blank zero parts, so 0 days still appears as a formatted
     * zero count.
     */
    fun getFullDurationString(context: Context): String {
        return context.getString(
            R.string.scene_action_duration_delay_replaceable,
            context.getString(R.string.new_scene_condition_scene_days_replaceable, day),
            context.getString(R.string.new_scene_condition_scene_hours_replaceable, hour),
            context.getString(R.string.new_scene_condition_scene_minutes_replaceable, minute),
            context.getString(R.string.new_scene_condition_scene_seconds_replaceable, second)
        )
    }

    fun getValueAfterString(context: Context): String

    /** This duration with the time of the bundle, the rest kept. */
    fun fromTimeBundle(time: TimeBundle): MezzoDuration =
        changeTime(MezzoDelay(time.days, time.hours, time.minutes, time.seconds)) as MezzoDuration

}
