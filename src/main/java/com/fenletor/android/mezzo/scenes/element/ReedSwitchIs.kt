/*
 * Gives reed switch conditions an IF prefix and builds their at-level condition model from the
 * operand, the device number and the condition's value.
 */
package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData
import com.fenletor.android.mezzo.scenes.model.ReedSwitchAtLevelConditionModel

interface ReedSwitchIs : ReedSwitchSceneCondition {
    override val prefix get() = ConditionPrefix.IF
    override val model get() = ReedSwitchAtLevelConditionModel(
        operand,
        DeviceConditionData(1, device.number, value)
    )
}
