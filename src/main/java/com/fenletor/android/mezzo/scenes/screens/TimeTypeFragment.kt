/*
 * Returns four fixed options, each naming a kind of time condition. Each one navigates by a
 * ConditionFragmentDirections action that carries the operand argument and the scene builder on to
 * the matching setup screen.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.StatePresentation
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.screens.create.condition.ConditionFragmentDirections

/**
 * The kinds of time condition: a time of day, a date, days of the week, or sunrise and sunset.
 */
class TimeTypeFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_time) {

    override fun getOptions(): List<StatePresentation> {
        // Read once and shared by all four click handlers.
        val operand: Operand = arg("operand")
        return listOf(
            option(R.string.new_scene_condition_time_of_day) { navigate(ConditionFragmentDirections.toTimeSelection(operand, sceneBuilder)) },
            option(R.string.new_scene_condition_date) { navigate(ConditionFragmentDirections.toDateSelection(operand, sceneBuilder)) },
            option(R.string.new_scene_condition_day_of_week_condition) { navigate(ConditionFragmentDirections.toDaysOfWeek(operand, sceneBuilder)) },
            option(R.string.scene_time_type_sun_position) { navigate(ConditionFragmentDirections.toSunPositionTypeFragment(operand, sceneBuilder)) }
        )
    }
}
