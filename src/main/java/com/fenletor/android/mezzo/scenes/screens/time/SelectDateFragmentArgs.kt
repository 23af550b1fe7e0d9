/*
 * Carries the operand and the scene to the date picker. toBundle stores them under "operand" and
 * "sceneBuilder", and fromBundle reads the same keys back.
 */
package com.fenletor.android.mezzo.scenes.screens.time

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of SelectDateFragment, as the Safe Args plugin generates them.
 */
data class SelectDateFragmentArgs(
  val operand: Operand,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("operand" to operand, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectDateFragmentArgs {
      // Set before any read so the Parcelable values can be rebuilt with this app's classes.
      bundle.classLoader = SelectDateFragmentArgs::class.java.classLoader
      return SelectDateFragmentArgs(
        operand = (bundle.get("operand") ?: throw IllegalArgumentException("Required argument \"operand\" is missing and does not have an android:defaultValue")) as Operand,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
