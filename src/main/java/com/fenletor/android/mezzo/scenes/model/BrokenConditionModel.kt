/*
 * Placeholder for an unreadable condition that keeps its operand, so it still holds its place in
 * the scene and yields a BrokenSceneCondition when shown.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand

/**
 * A condition whose data could not be read.
 */
data class BrokenConditionModel(override val operand: Operand) : ImmutableConditionDevice {
    override val sceneCondition: SceneCondition
        get() = BrokenSceneCondition(operand)
}
