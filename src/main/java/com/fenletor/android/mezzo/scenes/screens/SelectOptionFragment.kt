/*
 * Reads an OptionBundle, operand and device from the arguments and turns the bundle into options.
 * The when expression has no else, so its two branches must cover every OptionBundle subtype, and
 * a new subtype needs its own branch.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.StatePresentation
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.BasicSensorSceneCondition
import com.fenletor.android.mezzo.scenes.element.ZWaveSceneControllerCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.BinarySensorOptionBundle
import com.fenletor.android.mezzo.scenes.model.CentralSceneAttribute
import com.fenletor.android.mezzo.scenes.model.CentralSceneOptionBundle
import com.fenletor.android.mezzo.scenes.model.OptionBundle

/**
 * The sensors of a binary sensor, each going on to its triggered condition, or the buttons of a
 * central scene controller, each going on to its presses.
 */
class SelectOptionFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_state) {

    override fun getOptions(): List<StatePresentation> {
        val operand: Operand = arg("operand")
        val device: ZWaveSceneDevice = arg("device")
        // Binary-sensor options all build the same condition from the operand and device; the
        // sensor value only labels the option.
        return when (val bundle = arg<OptionBundle>("optionBundle")) {
            is BinarySensorOptionBundle -> bundle.sensors.map { sensor ->
                option(getString(R.string.scene_binary_sensor_type, sensor)) { toCondition(BasicSensorSceneCondition(operand, device)) }
            }
            is CentralSceneOptionBundle -> bundle.buttons.map { button ->
                option(getString(R.string.new_scene_condition_scene_button_replaceable, button.sceneNumberId.toString())) {
                    // Keeps only the two press attributes: for button 3 with one-press, two-press
                    // and a third attribute, two conditions carrying scene number 3 go to state
                    // selection, and a button with neither press attribute sends an empty array.
                    toStates(button.attributes.mapNotNull {
                        when (it) {
                            CentralSceneAttribute.KEY_PRESSED_ONE_TIME -> ZWaveSceneControllerCondition.ButtonPressedOneTime(operand, device, button.sceneNumberId)
                            CentralSceneAttribute.KEY_PRESSED_TWO_TIMES -> ZWaveSceneControllerCondition.ButtonPressedTwoTimes(operand, device, button.sceneNumberId)
                            else -> null
                        }
                    }.toTypedArray())
                }
            }
        }
    }
}
