/*
 * Carries the device id that opens the manual parameters screen, as a Bundle under the key
 * "deviceId".
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.manual

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ZwManualConfigParamsFragment, as the Safe Args plugin generates them.
 */
data class ZwManualConfigParamsFragmentArgs(
  val deviceId: Long,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("deviceId" to deviceId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ZwManualConfigParamsFragmentArgs {
      bundle.classLoader = ZwManualConfigParamsFragmentArgs::class.java.classLoader
      // A missing deviceId throws IllegalArgumentException. Any Number stored under the key is
      // widened to Long.
      return ZwManualConfigParamsFragmentArgs(
        deviceId = ((bundle.get("deviceId") ?: throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")) as Number).toLong(),
      )
    }
  }
}
