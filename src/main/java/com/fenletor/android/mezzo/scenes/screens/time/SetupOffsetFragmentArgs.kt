/*
 * Carries the sun position, the operand and the scene to the offset setup. toBundle and fromBundle
 * must agree on the keys "type", "operand" and "sceneBuilder"; if a key is renamed on one side
 * only, fromBundle throws.
 */
package com.fenletor.android.mezzo.scenes.screens.time

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of SetupOffsetFragment, as the Safe Args plugin generates them.
 */
data class SetupOffsetFragmentArgs(
  val type: SunPosition,
  val operand: Operand,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("type" to type, "operand" to operand, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SetupOffsetFragmentArgs {
      // Set before reading so the SunPosition, Operand and SceneBuilder values unmarshal with this
      // app's classes.
      bundle.classLoader = SetupOffsetFragmentArgs::class.java.classLoader
      return SetupOffsetFragmentArgs(
        type = (bundle.get("type") ?: throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")) as SunPosition,
        operand = (bundle.get("operand") ?: throw IllegalArgumentException("Required argument \"operand\" is missing and does not have an android:defaultValue")) as Operand,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
