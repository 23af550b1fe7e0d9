/*
 * Lists the timers passed in the "timers" argument, one option per timer, labelled by its number.
 * The "sceneFlow" argument is read only when an option is tapped, and it picks the next screen.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimer
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimerType
import com.fenletor.android.mezzo.scenes.element.TimerExpiredSceneCondition
import com.fenletor.android.mezzo.scenes.getDevices
import com.fenletor.android.mezzo.scenes.model.ActionSceneFlow
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.model.SceneFlow
import com.fenletor.android.mezzo.scenes.screens.create.action.CreateActionFragmentDirections
import com.fenletor.android.mezzo.scenes.screens.timers.RetriggeringTimerReviewFragmentDirections
import com.fenletor.android.mezzo.scenes.screens.timers.TriggeringDevicesBundle

/**
 * The hub's timers. For a condition, a retriggering timer goes on to the device that restarts it
 * and any other to its expiry; for an action, to starting or stopping it.
 */
class SceneTimerListFragment : SceneOptionsFragment(R.string.timers_timers) {

    /**
     * arrayArg drops any element that is not a SceneTimer, so an array holding timers 1 and 3
     * gives exactly two options.
     */
    override fun getOptions() = arrayArg<SceneTimer>("timers").map { timer ->
        option(getString(R.string.new_scene_condition_scene_timer_name, timer.number.toString())) {
            // ActionSceneFlow is matched by equality to a single value and ConditionSceneFlow by
            // type, because only the condition flow carries an operand.
            when (val flow = arg<SceneFlow>("sceneFlow")) {
                // For an action, only the timer number and the builder go on; the options screen
                // decides between starting and stopping.
                ActionSceneFlow -> navigate(CreateActionFragmentDirections.toTimerActionOptions(timer.number, sceneBuilder))
                is ConditionSceneFlow -> if (timer.type == SceneTimerType.RETRIGGERING) {
                    // The review screen receives the operand and timer number bundled together,
                    // plus every entity from getDevices that is a ZWaveSceneDevice; other entities
                    // are dropped by mapNotNull.
                    navigate(RetriggeringTimerReviewFragmentDirections.toTimerDevicesFragment(
                        TriggeringDevicesBundle(flow.operand, timer.number),
                        getDevices().mapNotNull { it as? ZWaveSceneDevice }.toTypedArray(),
                        sceneBuilder))
                } else {
                    // A timer that is not retriggering skips the device choice: its expiry
                    // condition is built here and sent straight to condition creation.
                    toCondition(TimerExpiredSceneCondition(flow.operand, timer.number))
                }
            }
        }
    }
}
