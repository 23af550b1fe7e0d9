/*
 * Lists the device argument's channels that are binary switches, one option each, named after the
 * channel. Picking one hands toStates an array of that channel's On and Off multichannel
 * conditions, both built with the operand argument.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.ZWaveMultichannelSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand

/**
 * The switch channels of a device; the chosen channel's on and off states are offered next.
 */
class SelectSubDeviceFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_device) {

    override fun getOptions() = arg<ZWaveSceneDevice>("device").let { device ->
        val operand: Operand = arg("operand")
        // A device with no binary switch channel yields an empty option list.
        device.subDevices.filter { it.isBinarySwitch }.map { subDevice ->
            option(subDevice.name) {
                toStates(arrayOf(ZWaveMultichannelSceneCondition.On(operand, device, subDevice), ZWaveMultichannelSceneCondition.Off(operand, device, subDevice)))
            }
        }
    }
}
