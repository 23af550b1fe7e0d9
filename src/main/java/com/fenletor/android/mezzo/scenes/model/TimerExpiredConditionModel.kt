/*
 * A condition that holds when a hub timer runs out. No device lookup is needed, and the scene
 * condition carries just the operand and the timer number.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*

/**
 * When the timer with data.number runs out.
 */
data class TimerExpiredConditionModel(
    override val operand: Operand,
    override val data: NumberData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    override val type = ConditionType.TIMER_EXPIRED
    // Built anew on each read from the operand and data.number.
    override val sceneCondition: SceneCondition get() = TimerExpiredSceneCondition(operand, data.number)
}
