/*
 * Carries one required isGroup flag through a navigation Bundle and reads it back, throwing when
 * it is absent.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of RoomGroupListFragment, as the Safe Args plugin generates them.
 */
data class RoomGroupListFragmentArgs(
  val isGroup: Boolean,
) : NavArgs {
  /**
   * Written under "isGroup", the key AutomationFragmentDirections also uses for its room/group
   * list action.
   */
  fun toBundle(): Bundle = bundleOf("isGroup" to isGroup)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): RoomGroupListFragmentArgs {
      bundle.classLoader = RoomGroupListFragmentArgs::class.java.classLoader
      // A missing or null flag throws IllegalArgumentException, and a non-Boolean value throws
      // ClassCastException.
      return RoomGroupListFragmentArgs(
        isGroup = (bundle.get("isGroup") ?: throw IllegalArgumentException("Required argument \"isGroup\" is missing and does not have an android:defaultValue")) as Boolean,
      )
    }
  }
}
