package com.fenletor.android.mezzo.mvp.view.fragment.menu

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave MyNetworkSettingsFragment, as the Safe Args plugin generates them.
 */
class MyNetworkSettingsFragmentDirections private constructor() {
  companion object {
    fun fromNetworkSettingsToSelectWifi(): NavDirections = ActionOnlyNavDirections(R.id.fromNetworkSettingsToSelectWifi)
  }
}
