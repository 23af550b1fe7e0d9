/*
 * Carries the scene flow and scene builder into the virtual switch selection screen. toBundle
 * writes both values under the same keys that fromBundle reads, so the two methods must stay in
 * step.
 */
package com.fenletor.android.mezzo.scenes.screens.virtual.switches

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneFlow

/**
 * The navigation arguments of SelectVirtualSwitchFragment, as the Safe Args plugin generates them.
 */
data class SelectVirtualSwitchFragmentArgs(
  val sceneFlow: SceneFlow,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("sceneFlow" to sceneFlow, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectVirtualSwitchFragmentArgs {
      // Lets app classes inside the bundle be unparcelled with this app's class loader.
      bundle.classLoader = SelectVirtualSwitchFragmentArgs::class.java.classLoader
      // A missing or null value throws IllegalArgumentException, and a value of another type fails
      // the cast with ClassCastException.
      return SelectVirtualSwitchFragmentArgs(
        sceneFlow = (bundle.get("sceneFlow") ?: throw IllegalArgumentException("Required argument \"sceneFlow\" is missing and does not have an android:defaultValue")) as SceneFlow,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
