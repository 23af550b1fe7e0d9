/*
 * Carries the timer number to the edit screen in a Bundle under the key timerNumber.
 */
package com.fenletor.android.mezzo.timers.screen.edit

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The navigation arguments of EditTimerFragment, as the Safe Args plugin generates them.
 */
data class EditTimerFragmentArgs(
  val timerNumber: Int,
) : NavArgs {
  fun toBundle(): Bundle = bundleOf("timerNumber" to timerNumber)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): EditTimerFragmentArgs {
      bundle.classLoader = EditTimerFragmentArgs::class.java.classLoader
      // A missing key throws IllegalArgumentException. Any stored Number is accepted and narrowed
      // with toInt, so a stored Long of 7 gives 7.
      return EditTimerFragmentArgs(
        timerNumber = ((bundle.get("timerNumber") ?: throw IllegalArgumentException("Required argument \"timerNumber\" is missing and does not have an android:defaultValue")) as Number).toInt(),
      )
    }
  }
}
