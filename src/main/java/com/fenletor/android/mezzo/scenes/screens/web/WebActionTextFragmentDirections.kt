/*
 * Builds the one action that leaves the web action text screen, back to action creation, with an
 * optional action and the scene builder.
 */
package com.fenletor.android.mezzo.scenes.screens.web

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation actions that leave WebActionTextFragment, as the Safe Args plugin generates them.
 */
class WebActionTextFragmentDirections private constructor() {
  private data class ToActionCreation(
    val action: HealthySceneAction?,
    val builder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toActionCreation

    /**
     * The builder field goes under "sceneBuilder", the key the destination reads, and a null
     * action is stored as a null value under "action".
     */
    override val arguments: Bundle
      get() = bundleOf("action" to action, "sceneBuilder" to builder)
  }

  companion object {
    fun toActionCreation(action: HealthySceneAction?, builder: SceneBuilder): NavDirections =
        ToActionCreation(action, builder)
  }
}
