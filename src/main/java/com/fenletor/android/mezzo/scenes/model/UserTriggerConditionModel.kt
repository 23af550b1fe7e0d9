/*
 * The condition needs only the operand: no data object and no device, so its scene condition is
 * built from the operand alone.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*

/**
 * The scene can be run by hand.
 */
data class UserTriggerConditionModel(override val operand: Operand) : TypeConditionModel.TypeImmutableDevice {
    override val type = ConditionType.USER_TRIGGER
    // Built anew from the operand on each read.
    override val sceneCondition: SceneCondition get() = UserTriggerSceneCondition(operand)
}
