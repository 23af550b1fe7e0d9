package com.fenletor.android.mezzo.mvp.view.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave SecurityTabFragment, as the Safe Args plugin generates them.
 */
class SecurityTabFragmentDirections private constructor() {
  companion object {
    fun toArmPerimeter(): NavDirections = ActionOnlyNavDirections(R.id.to_armPerimeter)

    fun toEventsFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_eventsFragment)
  }
}
