/*
 * Carries the device id and parameter number that open the parameter edit screen, as a Bundle
 * under "deviceId" and "paramNumber".
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.edit

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ZWaveConfigParamsEditFragment, as the Safe Args plugin generates them.
 */
data class ZWaveConfigParamsEditFragmentArgs(
  val deviceId: Long,
  val paramNumber: Int,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("deviceId" to deviceId, "paramNumber" to paramNumber)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ZWaveConfigParamsEditFragmentArgs {
      bundle.classLoader = ZWaveConfigParamsEditFragmentArgs::class.java.classLoader
      // Both keys must be present, or IllegalArgumentException is thrown. Each is accepted as any
      // Number and then converted, so a Long stored under paramNumber is cut to Int.
      return ZWaveConfigParamsEditFragmentArgs(
        deviceId = ((bundle.get("deviceId") ?: throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")) as Number).toLong(),
        paramNumber = ((bundle.get("paramNumber") ?: throw IllegalArgumentException("Required argument \"paramNumber\" is missing and does not have an android:defaultValue")) as Number).toInt(),
      )
    }
  }
}
