package com.fenletor.mezzo.wizard.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.wizard.R

/**
 * The navigation actions that leave HelpFragment, as the Safe Args plugin generates them.
 */
class HelpFragmentDirections private constructor() {
  companion object {
    fun toDevicesSearchFragment(): NavDirections = ActionOnlyNavDirections(R.id.toDevicesSearchFragment)
  }
}
