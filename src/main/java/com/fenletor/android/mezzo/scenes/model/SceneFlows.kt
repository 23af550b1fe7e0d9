package com.fenletor.android.mezzo.scenes.model

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * How the condition screens were reached: creating the scene, adding one more from the review, or
 * changing one from the review.
 */
sealed interface ConditionFlow : Parcelable

@Parcelize
object DefaultConditionFlow : ConditionFlow

@Parcelize
object AddMoreConditionFlow : ConditionFlow

@Parcelize
data class ChangeConditionFlow(val conditionToChange: SceneCondition) : ConditionFlow

/**
 * How the action screens were reached, as for conditions.
 */
sealed interface ActionFlow : Parcelable

@Parcelize
object DefaultActionFlow : ActionFlow

@Parcelize
object AddMoreActionFlow : ActionFlow

@Parcelize
data class ChangeActionFlow(val actionToChange: SceneAction) : ActionFlow

/**
 * Whether a device screen picks an action, or a condition joined with operand.
 */
sealed interface SceneFlow : Parcelable

@Parcelize
object ActionSceneFlow : SceneFlow

@Parcelize
data class ConditionSceneFlow(val operand: Operand) : SceneFlow
