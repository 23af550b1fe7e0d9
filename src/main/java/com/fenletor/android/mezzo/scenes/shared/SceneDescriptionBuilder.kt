package com.fenletor.android.mezzo.scenes.shared

import com.fenletor.android.mezzo.scenes.element.BrokenSceneAction
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.UnsupportedSceneCondition
import com.fenletor.android.mezzo.scenes.model.NewScene

interface SceneDescriptionBuilder {
    suspend fun description(scene: NewScene): SceneModelDescription

    /**
     * Whether a condition's device, room or data is gone.
     */
    fun checkConditionsFirst(conditions: List<SceneCondition>): Boolean = conditions.any { it is BrokenSceneCondition }

    /**
     * Whether a condition was made outside the app (a keyfob button) and cannot be edited here.
     */
    fun checkConditionsSecond(conditions: List<SceneCondition>): Boolean =
        conditions.any { it is UnsupportedSceneCondition }

    fun checkActionsFirst(actions: List<SceneAction>): Boolean = actions.any { it is BrokenSceneAction }

    /**
     * No action is made outside the app, so this is false.
     */
    fun checkActionsSecond(actions: List<SceneAction>): Boolean = false
}
