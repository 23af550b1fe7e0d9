/*
 * Maps a stored virtual switch state to an On or Off condition on the switch given by data.number,
 * and keeps the operand on every result.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*

/**
 * value 1 on, 0 off.
 */
data class VirtualSwitchConditionModel(
    override val operand: Operand,
    override val data: NumberValueData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    override val type = ConditionType.VIRTUAL_SWITCH

    // Rebuilt on every read from data.value.
    override val sceneCondition: SceneCondition
        get() = when (data.value) {
            1 -> VirtualSwitchSceneCondition.On(operand, data.number)
            // Any value other than 1 or 0, for example 2, falls through to BrokenSceneCondition
            // with the same operand.
            0 -> VirtualSwitchSceneCondition.Off(operand, data.number)
            else -> BrokenSceneCondition(operand)
        }
}
