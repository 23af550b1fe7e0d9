/*
 * Carries the chosen sensor, operand, device and scene being built into the multilevel value
 * screen, writing each under its own key and reading all four back.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor

/**
 * The navigation arguments of CommonMultilevelFragment, as the Safe Args plugin generates them.
 */
data class CommonMultilevelFragmentArgs(
  val sensor: SceneMultilevelSensor,
  val operand: Operand,
  val device: ZWaveSceneDevice,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * These keys are the ones fromBundle reads, so both sides must change together.
   */
  fun toBundle(): Bundle = bundleOf("sensor" to sensor, "operand" to operand, "device" to device, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): CommonMultilevelFragmentArgs {
      // Set before the first get so the app's own parcelable classes can be unparcelled.
      bundle.classLoader = CommonMultilevelFragmentArgs::class.java.classLoader
      // All four arguments are required. A missing key or a null value throws
      // IllegalArgumentException naming the argument. A value of the wrong type fails its cast
      // with ClassCastException.
      return CommonMultilevelFragmentArgs(
        sensor = (bundle.get("sensor") ?: throw IllegalArgumentException("Required argument \"sensor\" is missing and does not have an android:defaultValue")) as SceneMultilevelSensor,
        operand = (bundle.get("operand") ?: throw IllegalArgumentException("Required argument \"operand\" is missing and does not have an android:defaultValue")) as Operand,
        device = (bundle.get("device") ?: throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")) as ZWaveSceneDevice,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
