/*
 * Carries the duration values, the action and the scene builder between screens by packing them
 * into a Bundle under fixed keys and reading them back. Reading fails when any of the three is
 * absent.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.IDurationValue
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of ValueAfterDurationFragment, as the Safe Args plugin generates them.
 */
data class ValueAfterDurationFragmentArgs(
  val values: Array<IDurationValue>,
  val action: HealthySceneAction,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * These keys must match those fromBundle reads; the values array goes in whole as one entry.
   */
  fun toBundle(): Bundle = bundleOf("values" to values, "action" to action, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ValueAfterDurationFragmentArgs {
      // Set before any get so that parcelled custom classes are read with this app's class loader.
      bundle.classLoader = ValueAfterDurationFragmentArgs::class.java.classLoader
      // The Bundle returns values as an untyped array, so each element is cast one by one into a
      // new array; an element of another type throws ClassCastException.
      return ValueAfterDurationFragmentArgs(
        values = ((bundle.get("values") ?: throw IllegalArgumentException("Required argument \"values\" is missing and does not have an android:defaultValue")) as Array<*>).map { it as IDurationValue }.toTypedArray(),
        action = (bundle.get("action") ?: throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")) as HealthySceneAction,
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
