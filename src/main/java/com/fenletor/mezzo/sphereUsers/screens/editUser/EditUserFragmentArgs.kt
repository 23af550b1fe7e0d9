/*
 * Reads and writes the edit screen's two arguments in a Bundle under the keys "modelId" and
 * "isCurrent", so toBundle and fromBundle round-trip to an equal object.
 */
package com.fenletor.mezzo.sphereUsers.screens.editUser

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of EditUserFragment, as the Safe Args plugin generates them.
 */
data class EditUserFragmentArgs(
  val modelId: String,
  val isCurrent: Boolean = false,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("modelId" to modelId, "isCurrent" to isCurrent)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): EditUserFragmentArgs {
      bundle.classLoader = EditUserFragmentArgs::class.java.classLoader
      // A missing or null modelId throws IllegalArgumentException, and a value of another type
      // fails the cast. An absent isCurrent becomes false, but a present null one throws.
      return EditUserFragmentArgs(
        modelId = (bundle.get("modelId") ?: throw IllegalArgumentException("Required argument \"modelId\" is missing and does not have an android:defaultValue")) as String,
        isCurrent = if (bundle.containsKey("isCurrent")) (bundle.get("isCurrent") ?: throw IllegalArgumentException("Required argument \"isCurrent\" is missing and does not have an android:defaultValue")) as Boolean else false,
      )
    }
  }
}
