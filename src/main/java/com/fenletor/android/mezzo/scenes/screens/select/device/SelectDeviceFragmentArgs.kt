/*
 * Carries the delegate that decides where picking a device leads. toBundle stores it under
 * "delegate" and fromBundle reads it back. fromBundle throws IllegalArgumentException when the
 * value is missing or null, and ClassCastException when it is not a SelectDeviceDelegate.
 */
package com.fenletor.android.mezzo.scenes.screens.select.device

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectDeviceDelegate

/**
 * The navigation arguments of SelectDeviceFragment, as the Safe Args plugin generates them.
 */
data class SelectDeviceFragmentArgs(
  val delegate: SelectDeviceDelegate,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("delegate" to delegate)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SelectDeviceFragmentArgs {
      // Set before the read so the Parcelable delegate can be rebuilt with this app's classes.
      bundle.classLoader = SelectDeviceFragmentArgs::class.java.classLoader
      return SelectDeviceFragmentArgs(
        delegate = (bundle.get("delegate") ?: throw IllegalArgumentException("Required argument \"delegate\" is missing and does not have an android:defaultValue")) as SelectDeviceDelegate,
      )
    }
  }
}
