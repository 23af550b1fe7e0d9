/*
 * Carries the chosen notification, operand, device and scene being built into the event type
 * screen, storing each under its own key and restoring all four.
 */
package com.fenletor.android.mezzo.scenes.screens.notification

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneNotification

/**
 * The navigation arguments of SelectEventTypeFragment, as the Safe Args plugin generates them.
 */
data class SelectEventTypeFragmentArgs(
  val notification: SceneNotification,
  val operand: Operand,
  val device: ZWaveSceneDevice,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * fromBundle reads back exactly these keys, so a renamed key must change in both places.
   */
  fun toBundle(): Bundle = bundleOf("notification" to notification, "operand" to operand, "device" to device, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectEventTypeFragmentArgs {
      // Assigned before any get so the app's parcelable argument classes load with the app's own
      // class loader.
      bundle.classLoader = SelectEventTypeFragmentArgs::class.java.classLoader
      // Every argument is required. An absent or null value throws IllegalArgumentException naming
      // it, and a value of another type throws ClassCastException at its cast.
      return SelectEventTypeFragmentArgs(
        notification = (bundle.get("notification") ?: throw IllegalArgumentException("Required argument \"notification\" is missing and does not have an android:defaultValue")) as SceneNotification,
        operand = (bundle.get("operand") ?: throw IllegalArgumentException("Required argument \"operand\" is missing and does not have an android:defaultValue")) as Operand,
        device = (bundle.get("device") ?: throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")) as ZWaveSceneDevice,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
