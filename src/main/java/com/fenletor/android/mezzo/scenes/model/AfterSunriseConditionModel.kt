/*
 * Condition that holds after sunrise. It needs no device or data, so each read of sceneCondition
 * builds a new AfterSunriseSceneCondition from the operand alone.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*

data class AfterSunriseConditionModel(override val operand: Operand) : TypeConditionModel.TypeImmutableDevice {
    override val type = ConditionType.AFTER_SUNRISE
    override val sceneCondition: SceneCondition get() = AfterSunriseSceneCondition(operand)
}
