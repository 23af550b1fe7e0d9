/*
 * Carries the condition delegate into the condition screen, packing it under the key "delegate"
 * and reading it back from that same key.
 */
package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of ConditionFragment, as the Safe Args plugin generates them.
 */
data class ConditionFragmentArgs(
  val delegate: IConditionDelegate,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("delegate" to delegate)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ConditionFragmentArgs {
      // Set before reading so the app's own Parcelable delegate classes can be loaded when the
      // bundle unparcels.
      bundle.classLoader = ConditionFragmentArgs::class.java.classLoader
      return ConditionFragmentArgs(
        delegate = (bundle.get("delegate") ?: throw IllegalArgumentException("Required argument \"delegate\" is missing and does not have an android:defaultValue")) as IConditionDelegate,
      )
    }
  }
}
