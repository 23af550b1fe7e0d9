/*
 * Carries one required AddDeviceToRoomGroupArgs, a Parcelable, under "addDeviceArgs". That is the
 * same key EditRoomGroupFragmentDirections writes when it navigates here.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of AddDeviceToRoomGroupFragment, as the Safe Args plugin generates them.
 */
data class AddDeviceToRoomGroupFragmentArgs(
  val addDeviceArgs: AddDeviceToRoomGroupArgs,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("addDeviceArgs" to addDeviceArgs)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): AddDeviceToRoomGroupFragmentArgs {
      // Setting the class loader lets the bundle recreate the Parcelable AddDeviceToRoomGroupArgs.
      bundle.classLoader = AddDeviceToRoomGroupFragmentArgs::class.java.classLoader
      // Absent or null throws IllegalArgumentException, and a value of another class throws
      // ClassCastException.
      return AddDeviceToRoomGroupFragmentArgs(
        addDeviceArgs = (bundle.get("addDeviceArgs") ?: throw IllegalArgumentException("Required argument \"addDeviceArgs\" is missing and does not have an android:defaultValue")) as AddDeviceToRoomGroupArgs,
      )
    }
  }
}
