package com.fenletor.android.mezzo.timers.screen.list

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave TimersFragment, as the Safe Args plugin generates them.
 */
class TimersFragmentDirections private constructor() {
  private data class ToEditTimer(
    val timerNumber: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.to_editTimer

    override val arguments: Bundle
      get() = bundleOf("timerNumber" to timerNumber)
  }

  companion object {
    fun toEditTimer(timerNumber: Int): NavDirections =
        ToEditTimer(timerNumber)
  }
}
