/*
 * Provides NavDirections factories for the home fragment through a companion object, and its
 * private constructor keeps the class from being instantiated. One action is defined locally for
 * the events screen, and every other factory forwards to MainGraphDirections.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.MainGraphDirections
import com.fenletor.android.mezzo.R

class HomeScreenFragmentDirections private constructor() {
  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id and no arguments. This is why
     * HomeScreenFragment passes its page bundle separately to safeNavigate.
     */
    public fun toEventsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_eventsFragment)

    /**
     * From here on, each method returns MainGraphDirections' result unchanged, so their action ids
     * and arguments are defined by the graph-wide directions.
     */
    public fun toSecurityFragment(): NavDirections = MainGraphDirections.toSecurityFragment()

    public fun toDevicesFragment(): NavDirections = MainGraphDirections.toDevicesFragment()

    public fun toScenesFragment(): NavDirections = MainGraphDirections.toScenesFragment()

    public fun toCameraSettingsFragment(): NavDirections =
        MainGraphDirections.toCameraSettingsFragment()

    public fun toEnergyFragment(): NavDirections = MainGraphDirections.toEnergyFragment()

    public fun toHealthFragment(): NavDirections = MainGraphDirections.toHealthFragment()

    public fun toHubListFragment(): NavDirections = MainGraphDirections.toHubListFragment()

    public fun toApplicationSettings(): NavDirections =
        MainGraphDirections.toApplicationSettings()

    public fun toUserList(): NavDirections = MainGraphDirections.toUserList()

    public fun toAutomationSettings(): NavDirections = MainGraphDirections.toAutomationSettings()

    public fun toHardwareSettings(): NavDirections = MainGraphDirections.toHardwareSettings()

    public fun toSecuritySettings(): NavDirections = MainGraphDirections.toSecuritySettings()

    public fun toZwaveSettings(): NavDirections = MainGraphDirections.toZwaveSettings()

    public fun toAboutApp(): NavDirections = MainGraphDirections.toAboutApp()

    public fun toAbout(): NavDirections = MainGraphDirections.toAbout()

    public fun toCloudSettings(): NavDirections = MainGraphDirections.toCloudSettings()

    public fun toDeveloperOptions(): NavDirections = MainGraphDirections.toDeveloperOptions()
  }
}
