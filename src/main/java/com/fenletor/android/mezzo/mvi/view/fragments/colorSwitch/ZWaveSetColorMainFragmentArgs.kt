/*
 * Carries one required Long, deviceModelId, through a navigation Bundle: toBundle writes it, and
 * fromBundle reads it back or throws IllegalArgumentException when the key is absent or null.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ZWaveSetColorMainFragment, as the Safe Args plugin generates them.
 */
data class ZWaveSetColorMainFragmentArgs(
  val deviceModelId: Long,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("deviceModelId" to deviceModelId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ZWaveSetColorMainFragmentArgs {
      // The bundle gets this class's class loader before any get, so values it has to unparcel are
      // resolved with the app's classes.
      bundle.classLoader = ZWaveSetColorMainFragmentArgs::class.java.classLoader
      return ZWaveSetColorMainFragmentArgs(
        deviceModelId = ((bundle.get("deviceModelId") ?: throw IllegalArgumentException("Required argument \"deviceModelId\" is missing and does not have an android:defaultValue")) as Number).toLong(),
      )
    }
  }
}
