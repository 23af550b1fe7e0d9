/*
 * Carries the user id and model id into the change-password screen. toBundle writes both under
 * fixed keys, and fromBundle reads them back, throwing IllegalArgumentException when either key is
 * missing.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePassword

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ChangePasswordFragment, as the Safe Args plugin generates them.
 */
data class ChangePasswordFragmentArgs(
  val userId: Int,
  val modelId: String,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("userId" to userId, "modelId" to modelId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ChangePasswordFragmentArgs {
      // The class loader is set before any get, so values in the bundle are loaded with this
      // class's loader.
      bundle.classLoader = ChangePasswordFragmentArgs::class.java.classLoader
      // userId is read as any Number and narrowed with toInt, so a Long under that key also works.
      // A value of another type fails the cast with ClassCastException.
      return ChangePasswordFragmentArgs(
        userId = ((bundle.get("userId") ?: throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")) as Number).toInt(),
        modelId = (bundle.get("modelId") ?: throw IllegalArgumentException("Required argument \"modelId\" is missing and does not have an android:defaultValue")) as String,
      )
    }
  }
}
