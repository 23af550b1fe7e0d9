/*
 * Gives the main multilevel screen its exits: condition creation with the finished delegate, or
 * one of two explanation screens that take no arguments.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.screens.create.condition.IConditionDelegate

/**
 * The navigation actions that leave MultilevelMainFragment, as the Safe Args plugin generates them.
 */
class MultilevelMainFragmentDirections private constructor() {
  private data class ToConditionCreation(
    val delegate: IConditionDelegate,
  ) : NavDirections {
    /**
     * Shares the action name with the other screens' toConditionCreation, each under the key
     * "delegate".
     */
    override val actionId: Int = R.id.toConditionCreation

    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  companion object {
    fun toConditionCreation(delegate: IConditionDelegate): NavDirections =
        ToConditionCreation(delegate)

    /**
     * Action-only directions: the explanation screens get an empty argument Bundle.
     */
    fun toLuminanceExplanation(): NavDirections = ActionOnlyNavDirections(R.id.toLuminanceExplanation)

    fun toUltravioletExplanation(): NavDirections = ActionOnlyNavDirections(R.id.toUltravioletExplanation)
  }
}
