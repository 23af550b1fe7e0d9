package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.condition.Operand

/**
 * A condition as it is stored and sent to the hub: its operand, type and data. Which entity it
 * names is resolved into a SceneCondition by SceneDescriptionBuilderImpl.
 */
sealed interface ConditionModel {
    val operand: Operand
}
