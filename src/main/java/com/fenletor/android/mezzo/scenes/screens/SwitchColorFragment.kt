/*
 * Splits the sceneFlow argument into operand and device and builds the On and Off binary switch
 * conditions from them. Each option is labelled with its condition's HTML preview as plain text,
 * and picking one passes that condition to toCondition.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.BinarySwitchCondition
import com.fenletor.android.mezzo.utils.parseFromHtml

/**
 * A colour switch as a condition: whether it is on or off.
 */
class SwitchColorFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_device_state) {

    override fun getOptions() = arg<ConditionExtendedFlow>("sceneFlow").let { (operand, device) ->
        listOf(BinarySwitchCondition.On(operand, device), BinarySwitchCondition.Off(operand, device)).map { condition ->
            option(condition.getPreview(requireContext()).parseFromHtml().toString()) { toCondition(condition) }
        }
    }
}
