/*
 * Produces the only navigation out of the binary-switch condition screen: the condition delegate
 * goes under "delegate" with the action toConditionCreation.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.screens.create.condition.IConditionDelegate

/**
 * The navigation actions that leave SelectBinarySwitchConditionFragment, as the Safe Args plugin generates them.
 */
class SelectBinarySwitchConditionFragmentDirections private constructor() {
  /**
   * Private, so callers see it only as the NavDirections that the companion factory returns.
   */
  private data class ToConditionCreation(
    val delegate: IConditionDelegate,
  ) : NavDirections {
    override val actionId: Int = R.id.toConditionCreation

    /**
     * A getter, so a new Bundle is built each time the navigation component reads the arguments.
     */
    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  companion object {
    fun toConditionCreation(delegate: IConditionDelegate): NavDirections =
        ToConditionCreation(delegate)
  }
}
