/*
 * Offers one way out of the screen. toAdjustDuration wraps the action wrap and the scene builder
 * in a NavDirections whose action id is R.id.toAdjustDuration, for a NavController to follow.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.DurationActionWrap
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation actions that leave ValueAfterDurationFragment, as the Safe Args plugin generates them.
 */
class ValueAfterDurationFragmentDirections private constructor() {
  private data class ToAdjustDuration(
    val actionWrap: DurationActionWrap,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toAdjustDuration

    /**
     * Built anew on each read, under the two keys that AdjustDurationFragmentArgs.fromBundle
     * expects.
     */
    override val arguments: Bundle
      get() = bundleOf("actionWrap" to actionWrap, "sceneBuilder" to sceneBuilder)
  }

  companion object {
    fun toAdjustDuration(actionWrap: DurationActionWrap, sceneBuilder: SceneBuilder): NavDirections =
        ToAdjustDuration(actionWrap, sceneBuilder)
  }
}
