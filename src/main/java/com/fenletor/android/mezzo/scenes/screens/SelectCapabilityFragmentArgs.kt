/*
 * Carries the scene flow, device and builder into the capability screen, packed into a Bundle and
 * read back by the same keys.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneFlow

/**
 * The navigation arguments of SelectCapabilityFragment, as the Safe Args plugin generates them.
 */
data class SelectCapabilityFragmentArgs(
  val flow: SceneFlow,
  val device: ZWaveSceneDevice,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * Writes flow, device and sceneBuilder; fromBundle expects exactly these keys.
   */
  fun toBundle(): Bundle = bundleOf("flow" to flow, "device" to device, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectCapabilityFragmentArgs {
      // Set before any read so that the app's Parcelable classes can be rebuilt from a parceled
      // bundle.
      bundle.classLoader = SelectCapabilityFragmentArgs::class.java.classLoader
      // The flow is read as a SceneFlow, so action and condition flows both pass; a missing key
      // throws IllegalArgumentException and a value of the wrong type throws ClassCastException.
      return SelectCapabilityFragmentArgs(
        flow = (bundle.get("flow") ?: throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")) as SceneFlow,
        device = (bundle.get("device") ?: throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")) as ZWaveSceneDevice,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
