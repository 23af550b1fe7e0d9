/*
 * Offers two options, sunrise and sunset, each pairing a SunPosition with its label string.
 * Picking one navigates to the offset setup with that position, the operand argument and the scene
 * builder.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.StatePresentation
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition
import com.fenletor.android.mezzo.scenes.screens.time.SetupOffsetFragmentArgs

/**
 * Sunrise or sunset; the offset from it is set on the next screen.
 */
class SunriseSunsetTypeFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_time) {

    override fun getOptions(): List<StatePresentation> {
        // Read once, before the options are built, so each option's click handler uses this value.
        val operand: Operand = arg("operand")
        return listOf(
            SunPosition.SUNRISE to R.string.new_scene_condition_scene_sunrise,
            SunPosition.SUNSET to R.string.new_scene_condition_scene_sunset
        ).map { (position, name) ->
            option(name) { navigate(R.id.toOffsetSetup, SetupOffsetFragmentArgs(position, operand, sceneBuilder).toBundle()) }
        }
    }
}
