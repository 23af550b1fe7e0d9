/*
 * Carries a device id and an optional isEditAfterAdding flag through a navigation Bundle. It is
 * read back by fromBundle, where only deviceModelId is mandatory and a flag key that is absent
 * means false.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.editDevice

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of EditZWaveDeviceFragment, as the Safe Args plugin generates them.
 */
data class EditZWaveDeviceFragmentArgs(
  val deviceModelId: Long,
  val isEditAfterAdding: Boolean = false,
) : NavArgs {
  /**
   * Writing the default as well keeps what is written and what is read symmetrical.
   */
  fun toBundle(): Bundle = bundleOf("deviceModelId" to deviceModelId, "isEditAfterAdding" to isEditAfterAdding)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): EditZWaveDeviceFragmentArgs {
      // The class loader is assigned before any get so unparcelling resolves the app's classes.
      bundle.classLoader = EditZWaveDeviceFragmentArgs::class.java.classLoader
      // deviceModelId goes through Number, so Int or Long both work. An absent flag gives false, a
      // flag present as null throws IllegalArgumentException, and a non-Boolean flag throws
      // ClassCastException.
      return EditZWaveDeviceFragmentArgs(
        deviceModelId = ((bundle.get("deviceModelId") ?: throw IllegalArgumentException("Required argument \"deviceModelId\" is missing and does not have an android:defaultValue")) as Number).toLong(),
        isEditAfterAdding = if (bundle.containsKey("isEditAfterAdding")) (bundle.get("isEditAfterAdding") ?: throw IllegalArgumentException("Required argument \"isEditAfterAdding\" is missing and does not have an android:defaultValue")) as Boolean else false,
      )
    }
  }
}
