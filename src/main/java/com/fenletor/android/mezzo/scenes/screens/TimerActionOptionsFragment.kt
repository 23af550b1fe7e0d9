/*
 * Builds Start and Stop timer actions for the timerNumber argument and labels each with its
 * getOption text. The picked action is passed to toAction.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.TimerSceneAction

/**
 * Starting or stopping a hub timer.
 */
class TimerActionOptionsFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_state) {

    override fun getOptions() = arg<Int>("timerNumber").let { number ->
        listOf(TimerSceneAction.Start(number), TimerSceneAction.Stop(number)).map { action ->
            option(action.getOption(requireContext())) { toAction(action) }
        }
    }
}
