/*
 * Condition on another scene running. The model keeps only the scene number in data, so the caller
 * looks up that scene and passes it to getSceneCondition to build the condition.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity

/**
 * When the scene with data.number runs.
 */
data class AnotherSceneConditionModel(
    override val operand: Operand,
    override val data: NumberData
) : TypeConditionModel, DataCondition {
    override val type = ConditionType.ANOTHER_SCENE

    fun getSceneCondition(scene: SharedSceneEntity): SceneCondition = AnotherSceneCondition(operand, scene)
}
