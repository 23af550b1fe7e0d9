/*
 * Exposes the app-wide navigation actions from ZWaveSettingsFragment's point of view, so code can
 * get NavDirections for the main drawer destinations through this class. Each factory just returns
 * the matching MainGraphDirections action, so this class adds no arguments or targets of its own.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.MainGraphDirections

/**
 * The private constructor means only the companion factories are used; no instance can be created.
 */
class ZWaveSettingsFragmentDirections private constructor() {
  companion object {
    fun toSecurityFragment(): NavDirections = MainGraphDirections.toSecurityFragment()

    fun toDevicesFragment(): NavDirections = MainGraphDirections.toDevicesFragment()

    fun toScenesFragment(): NavDirections = MainGraphDirections.toScenesFragment()

    fun toCameraSettingsFragment(): NavDirections = MainGraphDirections.toCameraSettingsFragment()

    fun toEnergyFragment(): NavDirections = MainGraphDirections.toEnergyFragment()

    fun toHealthFragment(): NavDirections = MainGraphDirections.toHealthFragment()

    fun toHubListFragment(): NavDirections = MainGraphDirections.toHubListFragment()

    fun toApplicationSettings(): NavDirections = MainGraphDirections.toApplicationSettings()

    fun toUserList(): NavDirections = MainGraphDirections.toUserList()

    fun toAutomationSettings(): NavDirections = MainGraphDirections.toAutomationSettings()


    fun toHardwareSettings(): NavDirections = MainGraphDirections.toHardwareSettings()

    fun toSecuritySettings(): NavDirections = MainGraphDirections.toSecuritySettings()

    fun toZwaveSettings(): NavDirections = MainGraphDirections.toZwaveSettings()

    fun toAboutApp(): NavDirections = MainGraphDirections.toAboutApp()

    fun toAbout(): NavDirections = MainGraphDirections.toAbout()

    fun toCloudSettings(): NavDirections = MainGraphDirections.toCloudSettings()

    fun toDeveloperOptions(): NavDirections = MainGraphDirections.toDeveloperOptions()
  }
}
