/*
 * Carries the sphere user id into the change-PIN screen. toBundle and fromBundle use the same
 * "sphereUserId" key.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePinCode

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ChangePinCodeFragment, as the Safe Args plugin generates them.
 */
data class ChangePinCodeFragmentArgs(
  val sphereUserId: Int,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("sphereUserId" to sphereUserId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ChangePinCodeFragmentArgs {
      bundle.classLoader = ChangePinCodeFragmentArgs::class.java.classLoader
      // A missing key throws IllegalArgumentException before the cast. Any numeric value is then
      // narrowed with toInt, and any other type throws ClassCastException.
      return ChangePinCodeFragmentArgs(
        sphereUserId = ((bundle.get("sphereUserId") ?: throw IllegalArgumentException("Required argument \"sphereUserId\" is missing and does not have an android:defaultValue")) as Number).toInt(),
      )
    }
  }
}
