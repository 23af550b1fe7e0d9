/*
 * Carries one required EditRoomGroupArgs, a Parcelable, under "editRoomGroupArgs", writing it with
 * toBundle and reading it back with fromBundle.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of EditRoomGroupFragment, as the Safe Args plugin generates them.
 */
data class EditRoomGroupFragmentArgs(
  val editRoomGroupArgs: EditRoomGroupArgs,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("editRoomGroupArgs" to editRoomGroupArgs)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): EditRoomGroupFragmentArgs {
      // The class loader must be set so the bundle can recreate the Parcelable EditRoomGroupArgs.
      bundle.classLoader = EditRoomGroupFragmentArgs::class.java.classLoader
      // A missing or null entry throws IllegalArgumentException, and a different type throws
      // ClassCastException.
      return EditRoomGroupFragmentArgs(
        editRoomGroupArgs = (bundle.get("editRoomGroupArgs") ?: throw IllegalArgumentException("Required argument \"editRoomGroupArgs\" is missing and does not have an android:defaultValue")) as EditRoomGroupArgs,
      )
    }
  }
}
