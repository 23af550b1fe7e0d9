/*
 * Offers dimmer levels from off to full. The sceneFlow argument decides whether a pick becomes a
 * level condition on the device or the level taken after an action's duration, which then goes on
 * to the duration step.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoMultilevelDuration

/**
 * The levels of a dimmer: the level a condition waits for, or the level the dimmer takes when the
 * action's duration ends. Off is level 0 and full is 99.
 */
class MultilevelSwitchFragment : SceneOptionsFragment(R.string.scene_select_sensor_value) {

    /**
     * Level 0 shows the off label, the maximum level is shown as 100 percent, and any other level
     * shows its own number. For example, 50 shows 50 percent.
     */
    override fun getOptions() = LEVELS.map { level ->
        val text = if (level == 0) getString(R.string.new_scene_condition_off_state) else getString(R.string.scene_level_percent, if (level == ZWaveSceneDevice.MULTILEVEL_MAX_LEVEL) 100 else level)
        option(text) {
            // The flow is read as a plain Parcelable and told apart by its runtime type.
            when (val flow = arg<Parcelable>("sceneFlow")) {
                is ConditionExtendedFlow -> toCondition(MultilevelSwitchSceneCondition(flow.operand, flow.device, level))
                is ActionExtendedFlow.Duration -> flow.action.let { action ->
                    val duration = (action.duration ?: MezzoMultilevelDuration.empty).copy(valueAfter = level)
                    // Starts from MezzoMultilevelDuration.empty when the action has no duration,
                    // sets valueAfter to the picked level, and casts the changed action back to
                    // MultilevelSwitchSceneAction before wrapping it.
                    toDuration(MultilevelSwitchDurationActionWrap(action.changeDuration(duration) as MultilevelSwitchSceneAction))
                }
            }
        }
    }

    private companion object {
        /**
         * Eleven levels: 0 to 90 in steps of 10, then the device maximum.
         */
        val LEVELS = listOf(0, 10, 20, 30, 40, 50, 60, 70, 80, 90, ZWaveSceneDevice.MULTILEVEL_MAX_LEVEL)
    }
}
