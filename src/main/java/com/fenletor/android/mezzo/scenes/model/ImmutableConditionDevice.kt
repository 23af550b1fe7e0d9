package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.SceneCondition

/**
 * A condition that names no stored entity, so it builds its SceneCondition by itself.
 */
sealed interface ImmutableConditionDevice : ConditionModel {
    val sceneCondition: SceneCondition
}
