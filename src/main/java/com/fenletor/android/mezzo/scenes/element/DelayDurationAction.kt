/*
 * Builds the shared timing text for actions that can carry a duration, a delay, or both. It wraps
 * a caller-given base string in one of three templates chosen by which of the two are present, and
 * returns the base string unchanged when neither is set.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDuration

sealed interface DelayDurationAction<D : MezzoDuration> : DurationAction<D>,
    DelayAction {
    /**
     * The interface properties are copied into locals so they can be smart-cast to non-null. The
     * duration is cast to `MezzoDelayDuration` for its time string, and any other `MezzoDuration`
     * subtype makes that cast throw `ClassCastException`.
     */
    fun getPreviewOrDescription(context: Context, baseString: String): String {
        val duration = duration
        val delay = delay
        return when {
            // Argument order is base text, duration time, delay time, then the duration's
            // value-after text, and the template placeholders must match this order.
            duration != null && delay != null -> {
                context.getString(
                    R.string.new_scene_action_scene_action_delay_duration_description,
                    baseString,
                    (duration as MezzoDelayDuration).getTimeString(context),
                    delay.getTimeString(context),
                    duration.getValueAfterString(context)
                )
            }
            duration != null -> {
                context.getString(
                    R.string.new_scene_action_time_duration_description,
                    baseString,
                    (duration as MezzoDelayDuration).getTimeString(context),
                    duration.getValueAfterString(context)
                )
            }
            delay != null -> {
                context.getString(
                    R.string.scene_action_delay_description,
                    baseString,
                    delay.getTimeString(context)
                )
            }
            else -> baseString
        }
    }
}
