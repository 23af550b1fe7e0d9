/*
 * Carries four values through a navigation Bundle: the optional isNewFlow flag and the required
 * isGroup, deviceName and roomGroupId. toBundle writes all four; fromBundle throws
 * IllegalArgumentException for any required key that is missing or null.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.editDevice

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of RoomGroupListInDeviceFragment, as the Safe Args plugin generates them.
 */
data class RoomGroupListInDeviceFragmentArgs(
  val isNewFlow: Boolean = false,
  val isGroup: Boolean,
  val deviceName: String,
  val roomGroupId: Long,
) : NavArgs {
  /**
   * isNewFlow comes first despite its default, so Kotlin callers who want the default must pass
   * the other three by name.
   */
  fun toBundle(): Bundle = bundleOf("isNewFlow" to isNewFlow, "isGroup" to isGroup, "deviceName" to deviceName, "roomGroupId" to roomGroupId)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): RoomGroupListInDeviceFragmentArgs {
      // The class loader is set first so unparcelling uses the app's classes.
      bundle.classLoader = RoomGroupListInDeviceFragmentArgs::class.java.classLoader
      // Only isNewFlow falls back to false when absent. deviceName must be a String, and
      // roomGroupId goes through Number, so an Int id such as 7 becomes 7L.
      return RoomGroupListInDeviceFragmentArgs(
        isNewFlow = if (bundle.containsKey("isNewFlow")) (bundle.get("isNewFlow") ?: throw IllegalArgumentException("Required argument \"isNewFlow\" is missing and does not have an android:defaultValue")) as Boolean else false,
        isGroup = (bundle.get("isGroup") ?: throw IllegalArgumentException("Required argument \"isGroup\" is missing and does not have an android:defaultValue")) as Boolean,
        deviceName = (bundle.get("deviceName") ?: throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")) as String,
        roomGroupId = ((bundle.get("roomGroupId") ?: throw IllegalArgumentException("Required argument \"roomGroupId\" is missing and does not have an android:defaultValue")) as Number).toLong(),
      )
    }
  }
}
