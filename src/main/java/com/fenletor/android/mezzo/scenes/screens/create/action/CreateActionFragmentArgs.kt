/*
 * Packs the action and the scene builder into a Bundle and restores them. Restoring throws
 * IllegalArgumentException when either key is absent or holds null.
 */
package com.fenletor.android.mezzo.scenes.screens.create.action

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of CreateActionFragment, as the Safe Args plugin generates them.
 */
data class CreateActionFragmentArgs(
  val action: HealthySceneAction,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * These key names must stay in step with fromBundle below.
   */
  fun toBundle(): Bundle = bundleOf("action" to action, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): CreateActionFragmentArgs {
      // Needed before reading, so that the classes of the action and the builder can be found when
      // the Bundle is unparcelled.
      bundle.classLoader = CreateActionFragmentArgs::class.java.classLoader
      return CreateActionFragmentArgs(
        action = (bundle.get("action") ?: throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")) as HealthySceneAction,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
