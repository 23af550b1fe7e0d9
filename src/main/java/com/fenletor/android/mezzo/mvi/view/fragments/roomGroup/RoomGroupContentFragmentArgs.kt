/*
 * Carries one required RoomGroupContentArgs, a Parcelable, under the key "roomGroupConent",
 * writing it with toBundle and reading it back with fromBundle.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of RoomGroupContentFragment, as the Safe Args plugin generates them.
 */
data class RoomGroupContentFragmentArgs(
  val roomGroupConent: RoomGroupContentArgs,
) : NavArgs {
  /**
   * The key string is spelled exactly as RoomGroupListFragmentDirections writes it. Changing it on
   * one side only makes fromBundle throw.
   */
  fun toBundle(): Bundle = bundleOf("roomGroupConent" to roomGroupConent)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): RoomGroupContentFragmentArgs {
      // The class loader is set so the Parcelable can be recreated.
      bundle.classLoader = RoomGroupContentFragmentArgs::class.java.classLoader
      // Missing or null throws IllegalArgumentException, and another type throws
      // ClassCastException.
      return RoomGroupContentFragmentArgs(
        roomGroupConent = (bundle.get("roomGroupConent") ?: throw IllegalArgumentException("Required argument \"roomGroupConent\" is missing and does not have an android:defaultValue")) as RoomGroupContentArgs,
      )
    }
  }
}
