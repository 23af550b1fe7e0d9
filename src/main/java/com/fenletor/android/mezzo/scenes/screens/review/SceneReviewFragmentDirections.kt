/*
 * Builds the navigation actions that leave the scene review, to four destinations: an action, the
 * action type list, condition creation and the condition type list. Each companion function wraps
 * its arguments in a private data class. That class's actionId names the nav graph action, and its
 * arguments getter packs the values under the keys the destination reads. Callers only ever see
 * NavDirections, so the concrete classes can't be built or inspected anywhere else.
 */
package com.fenletor.android.mezzo.scenes.screens.review

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.ConditionViewType
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.condition.IConditionDelegate

/**
 * The navigation actions that leave SceneReviewFragment, as the Safe Args plugin generates them.
 */
class SceneReviewFragmentDirections private constructor() {
  private data class ToAction(
    val action: HealthySceneAction,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toAction

    /**
     * A getter, not a stored value, so each read builds a new Bundle from the current properties.
     */
    override val arguments: Bundle
      get() = bundleOf("action" to action, "sceneBuilder" to sceneBuilder)
  }

  private data class ToActionType(
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toActionType

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder)
  }

  private data class ToConditionCreation(
    val delegate: IConditionDelegate,
  ) : NavDirections {
    override val actionId: Int = R.id.toConditionCreation

    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  private data class ToConditionType(
    val conditionOperand: Operand,
    val availableConditionTypes: Array<ConditionViewType>,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toConditionType

    override val arguments: Bundle
      get() = bundleOf("operand" to conditionOperand, "conditionTypes" to availableConditionTypes, "sceneBuilder" to sceneBuilder)
  }

  companion object {
    fun toAction(action: HealthySceneAction, sceneBuilder: SceneBuilder): NavDirections =
        ToAction(action, sceneBuilder)

    fun toActionType(sceneBuilder: SceneBuilder): NavDirections =
        ToActionType(sceneBuilder)

    fun toConditionCreation(delegate: IConditionDelegate): NavDirections =
        ToConditionCreation(delegate)

    fun toConditionType(conditionOperand: Operand, availableConditionTypes: Array<ConditionViewType>, sceneBuilder: SceneBuilder): NavDirections =
        ToConditionType(conditionOperand, availableConditionTypes, sceneBuilder)
  }
}
