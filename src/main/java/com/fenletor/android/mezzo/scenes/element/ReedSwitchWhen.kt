/*
 * Gives every when-style reed switch condition the WHEN prefix and builds its DeviceConditionModel
 * from the operand, the device number and the condition's value.
 */
package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel

interface ReedSwitchWhen : ReedSwitchSceneCondition {

    override val prefix: ConditionPrefix
        get() = ConditionPrefix.WHEN

    /**
     * A new model is built on every read, so changes to operand take effect through copies.
     */
    override val model: DeviceConditionModel
        get() = DeviceConditionModel(
            operand,
            DeviceConditionData(1, device.number, value)
        )
}
