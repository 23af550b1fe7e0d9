/*
 * Carries the device id and name that open the Z-Wave details screen, to and from a Bundle under
 * the keys "deviceId" and "deviceName".
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ZWaveDetailsFragment, as the Safe Args plugin generates them.
 */
data class ZWaveDetailsFragmentArgs(
  val deviceId: Long,
  val deviceName: String,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("deviceId" to deviceId, "deviceName" to deviceName)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ZWaveDetailsFragmentArgs {
      bundle.classLoader = ZWaveDetailsFragmentArgs::class.java.classLoader
      // Both keys are required, and a missing one throws IllegalArgumentException. deviceId is
      // accepted as any Number and widened to Long.
      return ZWaveDetailsFragmentArgs(
        deviceId = ((bundle.get("deviceId") ?: throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")) as Number).toLong(),
        deviceName = (bundle.get("deviceName") ?: throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")) as String,
      )
    }
  }
}
