/*
 * Carries one required ZWaveSubDevicesChangesBundle object under "changesBundle" through a
 * navigation Bundle, and reads it back with a cast.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.editDevice

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ZWaveSubDevicesChangesBundle

/**
 * The navigation arguments of EditZWaveSubDevicesFragment, as the Safe Args plugin generates them.
 */
data class EditZWaveSubDevicesFragmentArgs(
  val changesBundle: ZWaveSubDevicesChangesBundle,
) : NavArgs {
  /**
   * bundleOf accepts the object only if it is a type a Bundle can hold; any other type makes
   * bundleOf throw IllegalArgumentException.
   */
  fun toBundle(): Bundle = bundleOf("changesBundle" to changesBundle)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): EditZWaveSubDevicesFragmentArgs {
      // The class loader has to be set for the bundle to recreate a custom object type from its
      // parcel.
      bundle.classLoader = EditZWaveSubDevicesFragmentArgs::class.java.classLoader
      // Missing or null throws IllegalArgumentException, and a value of another type throws
      // ClassCastException at the cast.
      return EditZWaveSubDevicesFragmentArgs(
        changesBundle = (bundle.get("changesBundle") ?: throw IllegalArgumentException("Required argument \"changesBundle\" is missing and does not have an android:defaultValue")) as ZWaveSubDevicesChangesBundle,
      )
    }
  }
}
