/*
 * Turns stored basic-sensor condition data into a scene condition for a Z-Wave device. It picks
 * the condition class from the device's alarm data first and its capabilities second. When neither
 * matches, it falls back to a broken condition.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.BasicReedSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.element.BasicSensorSceneCondition
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.BasicSensorConditionData

class BasicSensorConditionModel(

        override val operand: Operand,

        override val data: BasicSensorConditionData

) : TypeConditionModel.ZWaveDevice, NumberedCondition {

    override val type: ConditionType = ConditionType.BASIC_SENSOR

    override val number: Int
        get() = data.number

    override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition {
        // The return inside forEach leaves getSceneCondition itself, so the first reed-switch
        // alarm entry decides the result and later entries are ignored.
        device.alarmData?.forEach {
            if (it.isReedSwitch) {
                val reedSwitchCondition = BasicReedSwitchSceneCondition.Constructor(operand, device)
                // A value of 0 maps to Closed, 1 maps to Open, and any other value, such as 2,
                // gives a broken condition.
                return when(data.value) {
                    REED_SWITCH_CLOSED -> BasicReedSwitchSceneCondition.Closed(reedSwitchCondition)
                    REED_SWITCH_OPEN   -> BasicReedSwitchSceneCondition.Open(reedSwitchCondition)
                    else -> BrokenSceneCondition(operand)
                }
            }
        }

        // This is reached only when no alarm entry is a reed switch, including when alarmData is
        // null.
        device.capabilities.forEach {
            if (it is Capability.BinarySensor) {
                return BasicSensorSceneCondition(operand, device)
            }
        }
        return BrokenSceneCondition(operand)
    }

    companion object {
        const val PIR_VALUE = 1
        const val REED_SWITCH_CLOSED = 0
        const val REED_SWITCH_OPEN = 1
    }
}
