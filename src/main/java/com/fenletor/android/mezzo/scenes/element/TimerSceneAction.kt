/*
 * Each variant wraps a hub timer number and turns it into the model saved for the scene. Start
 * builds a start-timer model and Stop builds a stop-timer model, and both put the number into a
 * NumberData. The preview reuses the option label, while the description formats the timer number
 * into its string.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.data.NumberData
import com.fenletor.android.mezzo.scenes.model.ActionModel
import com.fenletor.android.mezzo.scenes.model.StartTimerAction
import com.fenletor.android.mezzo.scenes.model.StopTimerAction
import kotlinx.parcelize.Parcelize

/**
 * Starts or stops one of the hub's timers.
 */
sealed class TimerSceneAction : HealthySceneAction, SceneDeviceState {
    /**
     * This is the hub timer the action addresses; it goes unchanged into the model's NumberData
     * and into the description's format argument.
     */
    abstract val timerNumber: Int

    /**
     * Preview and option share one text, so a timer action reads the same in the scene list as in
     * the picker.
     */
    override fun getPreview(context: Context): String = getOption(context)

    @Parcelize
    data class Start(override val timerNumber: Int) : TimerSceneAction() {
        // A getter, so each read builds a new model from the current timerNumber.
        override val model: ActionModel get() = StartTimerAction(NumberData(timerNumber))
        override fun getOption(context: Context) = context.getString(R.string.new_scene_action_timer_start)
        override fun getDescription(context: Context) =
            context.getString(R.string.new_scene_action_scene_timer_start_description, timerNumber)
    }

    @Parcelize
    data class Stop(override val timerNumber: Int) : TimerSceneAction() {
        override val model: ActionModel get() = StopTimerAction(NumberData(timerNumber))
        override fun getOption(context: Context) = context.getString(R.string.new_scene_action_timer_stop)
        override fun getDescription(context: Context) =
            context.getString(R.string.new_scene_action_scene_timer_stop_description, timerNumber)
    }
}
