/*
 * Supplies navigation directions for the premium management screen, each one a pass-through to the
 * global action of the same name in MainGraphDirections, so callers can reach top-level
 * destinations through this screen's own directions type. No arguments are carried and nothing is
 * built here; each call returns whatever NavDirections the main graph provides.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import androidx.navigation.NavDirections

import com.fenletor.android.mezzo.MainGraphDirections

/**
 * The private constructor leaves the companion object as the only entry point, so the class is
 * never instantiated and serves only as a namespace.
 */
class PremiumManagementFragmentDirections private constructor() {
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
