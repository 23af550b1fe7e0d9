/*
 * Each function wraps one navigation action id in an ActionOnlyNavDirections, which carries that
 * id and no arguments; the caller passes the result to a NavController.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave ConnectivitySettingsFragment, as the Safe Args plugin generates them.
 */
class ConnectivitySettingsFragmentDirections private constructor() {
  /**
   * The functions live in the companion, so callers need no instance, and the private constructor
   * rules one out.
   */
  companion object {
    fun fromConnectivityToCellularOperationMode(): NavDirections = ActionOnlyNavDirections(R.id.fromConnectivityToCellularOperationMode)

    fun fromConnectivityToCloudConnection(): NavDirections = ActionOnlyNavDirections(R.id.fromConnectivityToCloudConnection)

    fun fromConnectivityToExternalAntennaMode(): NavDirections = ActionOnlyNavDirections(R.id.fromConnectivityToExternalAntennaMode)

    fun fromNetworkSettingsToMyNetwork(): NavDirections = ActionOnlyNavDirections(R.id.fromNetworkSettingsToMyNetwork)
  }
}
