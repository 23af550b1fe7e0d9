package com.fenletor.android.mezzo.scenes.screens.notification

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of SelectEventTypeFragment, as the Safe Args plugin generates them.
 */
data class SelectEventTypeFragmentArgs(
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectEventTypeFragmentArgs {
      bundle.classLoader = SelectEventTypeFragmentArgs::class.java.classLoader
      return SelectEventTypeFragmentArgs(
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
