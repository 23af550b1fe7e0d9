/*
 * Packs the duration action wrap and the scene builder into a Bundle and reads them back. Reading
 * throws IllegalArgumentException when either key is missing or null, and ClassCastException when
 * a value has another type.
 */
package com.fenletor.android.mezzo.scenes.screens.adjust.duration

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.element.DurationActionWrap
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of AdjustDurationFragment, as the Safe Args plugin generates them.
 */
data class AdjustDurationFragmentArgs(
  val actionWrap: DurationActionWrap,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * Writes the same keys that ValueAfterDurationFragmentDirections.toAdjustDuration puts in its
   * arguments.
   */
  fun toBundle(): Bundle = bundleOf("actionWrap" to actionWrap, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): AdjustDurationFragmentArgs {
      // Set first so the parcelled values are rebuilt with this app's classes.
      bundle.classLoader = AdjustDurationFragmentArgs::class.java.classLoader
      return AdjustDurationFragmentArgs(
        actionWrap = (bundle.get("actionWrap") ?: throw IllegalArgumentException("Required argument \"actionWrap\" is missing and does not have an android:defaultValue")) as DurationActionWrap,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
