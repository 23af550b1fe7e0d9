/*
 * Builds zero, one or two options for a security device from its "operand" and "device" arguments.
 * listOfNotNull drops each option whose check fails, so a device with no reed-switch alarm data
 * and no capabilities shows an empty list.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.StatePresentation
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.BasicReedSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.screens.create.condition.ConditionFragmentDirections

/**
 * A device in the alarm system: its door or window contact opening or closing, or the states of
 * its capabilities.
 */
class SecurityDeviceOptionsFragment : SceneOptionsFragment(R.string.scene_select_state_type) {

    override fun getOptions(): List<StatePresentation> {
        val operand: Operand = arg("operand")
        val device: ZWaveSceneDevice = arg("device")
        return listOfNotNull(
            device.alarmData?.takeIf { data -> data.any { it.isReedSwitch } }?.let {
                // The contact conditions for this operand and device go to state selection, where
                // the user picks one of them.
                option(R.string.scene_security_option_contact) { toStates(BasicReedSwitchSceneCondition.getConditions(operand, device)) }
            },
            device.capabilities.takeIf { it.isNotEmpty() }?.let {
                option(R.string.scene_security_option_device_states) {
                    // Continues the condition flow with the same operand to the state-type screen
                    // for the device's capabilities.
                    navigate(ConditionFragmentDirections.toStateType(ConditionSceneFlow(operand), device, sceneBuilder))
                }
            }
        )
    }
}
