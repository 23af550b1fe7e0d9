/*
 * Moves the one required device model id between a navigation bundle and code. toBundle writes it
 * under "deviceModelId", and fromBundle reads it back, failing when it is absent.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ReplaceZWaveDeviceFragment, as the Safe Args plugin generates them.
 */
data class ReplaceZWaveDeviceFragmentArgs(
  val deviceModelId: Long,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("deviceModelId" to deviceModelId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ReplaceZWaveDeviceFragmentArgs {
      // Set before reading, so any app-defined values in the bundle can be unparceled.
      bundle.classLoader = ReplaceZWaveDeviceFragmentArgs::class.java.classLoader
      // Any Number under the key is accepted and converted to Long, so an Int 7 gives 7L; a
      // missing key throws IllegalArgumentException.
      return ReplaceZWaveDeviceFragmentArgs(
        deviceModelId = ((bundle.get("deviceModelId") ?: throw IllegalArgumentException("Required argument \"deviceModelId\" is missing and does not have an android:defaultValue")) as Number).toLong(),
      )
    }
  }
}
