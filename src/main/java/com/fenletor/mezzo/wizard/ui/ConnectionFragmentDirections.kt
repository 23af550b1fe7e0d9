/*
 * Gives the four destinations reachable from the connection screen, each an action without
 * arguments: the address screen, the home Wi-Fi picker, and the admin or user congratulations
 * screen.
 */
package com.fenletor.mezzo.wizard.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.wizard.R

/**
 * The navigation actions that leave ConnectionFragment, as the Safe Args plugin generates them.
 */
class ConnectionFragmentDirections private constructor() {
  companion object {
    fun toAddressFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAddressFragment)

    fun toAdminCongratulationsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAdminCongratulationsFragment)

    fun toSelectWifiFragment(): NavDirections = ActionOnlyNavDirections(R.id.toSelectWifiFragment)

    fun toUserCongratulationsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toUserCongratulationsFragment)
  }
}
