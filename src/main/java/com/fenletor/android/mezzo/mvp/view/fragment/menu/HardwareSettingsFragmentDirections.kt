/*
 * Each of the ten functions returns an ActionOnlyNavDirections built from one action id in R.id,
 * with no arguments. NavController.navigate throws an IllegalArgumentException for a result whose
 * id cannot be found from the current destination, so each id must exist in the navigation graph.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave HardwareSettingsFragment, as the Safe Args plugin generates them.
 */
class HardwareSettingsFragmentDirections private constructor() {
  /**
   * The functions are reached through the companion, so callers need no instance, and the private
   * constructor rules one out.
   */
  companion object {
    fun toCloudActivityFragment(): NavDirections = ActionOnlyNavDirections(R.id.toCloudActivityFragment)

    fun toCloudBackupsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toCloudBackupsFragment)

    fun toConnectivitySettingsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toConnectivitySettingsFragment)

    fun toDeviceTimeFragment(): NavDirections = ActionOnlyNavDirections(R.id.toDeviceTimeFragment)

    fun toFactoryDefaultFragment(): NavDirections = ActionOnlyNavDirections(R.id.toFactoryDefaultFragment)

    fun toHardwareErrorsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toHardwareErrorsFragment)

    fun toLowPowerModesFragment(): NavDirections = ActionOnlyNavDirections(R.id.toLowPowerModesFragment)

    fun toRebootDeviceFragment(): NavDirections = ActionOnlyNavDirections(R.id.toRebootDeviceFragment)

    fun toSoundSettingsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toSoundSettingsFragment)

    fun toTwrDevicesHealthFragment(): NavDirections = ActionOnlyNavDirections(R.id.toTwrDevicesHealthFragment)
  }
}
