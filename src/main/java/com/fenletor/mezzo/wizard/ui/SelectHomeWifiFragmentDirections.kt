package com.fenletor.mezzo.wizard.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.wizard.R

/**
 * The navigation actions that leave SelectHomeWifiFragment, as the Safe Args plugin generates them.
 */
class SelectHomeWifiFragmentDirections private constructor() {
  companion object {
    fun toFirstConnectionFragment(): NavDirections = ActionOnlyNavDirections(R.id.toFirstConnectionFragment)
  }
}
