/*
 * Shared defaults for the sunrise and sunset conditions: an IF prefix, the time-of-day label
 * resource, and a description that is identical to the preview.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix

interface AfterSunsetSunriseSceneCondition: SunPositionSceneCondition {
    override val prefix get() = ConditionPrefix.IF
    override val timeType get() = R.string.new_scene_condition_time_of_day

    override fun getDescription(context: Context) = getPreview(context)
}
