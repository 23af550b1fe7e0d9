/*
 * Builds the scene condition for a device-state condition by dispatching on the concrete device
 * type and, for Z-Wave devices, on their capabilities. The stored data value is read once and read
 * differently for each device kind: 0 or 1 for switches, sensors and reed switches, 0 or 0xFF for
 * door locks, and any level for multilevel switches. Values outside an accepted set give a broken
 * condition rather than an exception.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.devices.EnvironmentalSensor
import com.fenletor.android.mezzo.scenes.devices.GlassBreakSensor
import com.fenletor.android.mezzo.scenes.devices.Keyfob
import com.fenletor.android.mezzo.scenes.devices.MotionSensor
import com.fenletor.android.mezzo.scenes.devices.RealDevice
import com.fenletor.android.mezzo.scenes.devices.ReedSwitch
import com.fenletor.android.mezzo.scenes.devices.SmokeAlarmSensor
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.BinarySwitchCondition
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.DoorLockCondition
import com.fenletor.android.mezzo.scenes.element.EnvironmentalSensorSceneCondition
import com.fenletor.android.mezzo.scenes.element.MotionDetectorSceneCondition
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.element.ReedSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.SmokeAlarmSensorSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData

class DeviceConditionModel(

    override val operand: Operand,

    override val data: DeviceConditionData

) : TypeConditionModel, DataCondition {

    override val type: ConditionType = ConditionType.DEVICE

    fun getSceneCondition(device: RealDevice): SceneCondition {
        val value = data.value
        // This when has no else branch, so it compiles only while every device subtype is listed,
        // and a new subtype needs its own branch.
        return when (device) {
            is ZWaveSceneDevice -> when {
                    // Branch order matters: a device with both binary and multilevel switch
                    // capabilities and a value of 1 becomes a binary switch condition, while a
                    // value of 50 falls through to the multilevel branch.
                    device.capabilities.contains(Capability.BinarySwitch) && value in 0..1 ->
                        getBinarySwitchCondition(device)
                    // Any value is accepted here, so the door lock branch is reached only for
                    // devices without a multilevel switch; for example, a lock with value 0xFF
                    // gives Locked.
                    device.capabilities.contains(Capability.MultilevelSwitch) ->
                        MultilevelSwitchSceneCondition(operand, device, value)
                    device.capabilities.contains(Capability.DoorLock) && (value == 0xFF || value == 0) ->
                        getDoorLockCondition(device)
                    else -> BrokenSceneCondition(operand)
                }
            is Keyfob -> BrokenSceneCondition(operand)
            is MotionSensor -> MotionDetectorSceneCondition(operand, device)
            is ReedSwitch -> when (value) {
                    // Reed switches read 0 as closed and 1 as open, and the same 0/1 rule applies
                    // to the sensor branches below.
                    0 -> ReedSwitchSceneCondition.WhenClosed(operand, device)
                    1 -> ReedSwitchSceneCondition.WhenOpen(operand, device)
                    else -> BrokenSceneCondition(operand)
            }
            is GlassBreakSensor -> GlassBreakSensor.getCondition(operand, device)
            is EnvironmentalSensor -> when (value) {
                0 -> EnvironmentalSensorSceneCondition.IsNotTriggered(operand, device)
                1 -> EnvironmentalSensorSceneCondition.IsTriggered(operand, device)
                else -> BrokenSceneCondition(operand)
            }
            is SmokeAlarmSensor -> when(value) {
                0 -> SmokeAlarmSensorSceneCondition.IsNotTriggered(operand, device)
                1 -> SmokeAlarmSensorSceneCondition.IsTriggered(operand, device)
                else -> BrokenSceneCondition(operand)
            }
        }
    }

    /**
     * Expects the caller to have already limited the value to 0 or 0xFF.
     */
    private fun getDoorLockCondition(zWaveDevice: ZWaveSceneDevice): SceneCondition =
            when (data.value) {
                0 -> DoorLockCondition.Unlocked(operand, zWaveDevice)
                0xFF -> DoorLockCondition.Locked(operand, zWaveDevice)
                else -> BrokenSceneCondition(operand)
            }

    /**
     * Called only when the value is 0 or 1, which map to Off and On.
     */
    private fun getBinarySwitchCondition(zWaveDevice: ZWaveSceneDevice): SceneCondition =
            when (data.value) {
                0 -> BinarySwitchCondition.Off(operand, zWaveDevice)
                1 -> BinarySwitchCondition.On(operand, zWaveDevice)
                else -> BrokenSceneCondition(operand)
            }

    companion object {
        const val TWR_DEVICE_TYPE = 1
        const val ZWAVE_DEVICE_TYPE = 2
    }
}
