/*
 * Carries three things to the retriggering device list: which role it picks a device for, the
 * devices to show, and the scene. fromBundle reverses toBundle key by key and throws
 * IllegalArgumentException for any missing value.
 */
package com.fenletor.android.mezzo.scenes.screens.timers

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.devices.RealDevice
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of RetriggeringDevicesFragment, as the Safe Args plugin generates them.
 */
data class RetriggeringDevicesFragmentArgs(
  val bundle: RetriggeringDevicesBundle,
  val devices: Array<RealDevice>,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("bundle" to bundle, "devices" to devices, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): RetriggeringDevicesFragmentArgs {
      bundle.classLoader = RetriggeringDevicesFragmentArgs::class.java.classLoader
      return RetriggeringDevicesFragmentArgs(
        bundle = (bundle.get("bundle") ?: throw IllegalArgumentException("Required argument \"bundle\" is missing and does not have an android:defaultValue")) as RetriggeringDevicesBundle,
        devices = ((bundle.get("devices") ?: throw IllegalArgumentException("Required argument \"devices\" is missing and does not have an android:defaultValue")) as Array<*>).map { it as RealDevice }.toTypedArray(),
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
