/*
 * Reed switch state condition, built from a wireless device that the caller looks up by
 * data.number.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.devices.ReedSwitch
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice

/**
 * A reed switch that is (not only becomes) open (1) or closed (0).
 */
data class ReedSwitchAtLevelConditionModel(
    override val operand: Operand,
    override val data: DeviceConditionData
) : TypeConditionModel.WirelessDevice, DataCondition {
    override val type = ConditionType.REED_SWITCH_AT_LEVEL
    override val number: Int get() = data.number

    /**
     * The condition is broken when the device is not a reed switch, or when data.value is neither
     * 1 nor 0. For example, a value of 2 gives BrokenSceneCondition.
     */
    override fun getSceneCondition(device: WirelessSceneDevice): SceneCondition =
        if (device !is ReedSwitch) BrokenSceneCondition(operand)
        else when (data.value) {
            1 -> ReedSwitchSceneCondition.IsOpen(operand, device)
            0 -> ReedSwitchSceneCondition.IsClosed(operand, device)
            else -> BrokenSceneCondition(operand)
        }
}
