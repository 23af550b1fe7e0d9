/*
 * Builds the navigation requests for the global actions of main_graph. Each factory wraps one
 * action id from R.id in an ActionOnlyNavDirections, which carries no arguments, so a caller can
 * pass it to NavController.navigate from any destination of that graph. The private constructor
 * keeps the class from being created, and all of its members live in the companion object.
 */
package com.fenletor.android.mezzo

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The global actions of main_graph, reachable from every screen of the graph.
 */
class MainGraphDirections private constructor() {
  companion object {
    /**
     * Each call returns a new ActionOnlyNavDirections. The action id must exist in the graph the
     * controller holds, or navigate throws at runtime.
     */
    fun toSecurityFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_securityFragment)

    fun toDevicesFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_devicesFragment)

    fun toScenesFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_scenesFragment)

    fun toCameraSettingsFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_cameraSettingsFragment)

    fun toEnergyFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_energyFragment)

    fun toHealthFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_healthFragment)

    fun toHubListFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_hubListFragment)

    fun toApplicationSettings(): NavDirections = ActionOnlyNavDirections(R.id.to_applicationSettings)

    fun toUserList(): NavDirections = ActionOnlyNavDirections(R.id.to_userList)

    fun toAutomationSettings(): NavDirections = ActionOnlyNavDirections(R.id.to_automationSettings)

    fun toHardwareSettings(): NavDirections = ActionOnlyNavDirections(R.id.to_hardwareSettings)

    fun toSecuritySettings(): NavDirections = ActionOnlyNavDirections(R.id.to_securitySettings)

    fun toZwaveSettings(): NavDirections = ActionOnlyNavDirections(R.id.to_zwaveSettings)

    fun toAboutApp(): NavDirections = ActionOnlyNavDirections(R.id.to_aboutApp)

    fun toAbout(): NavDirections = ActionOnlyNavDirections(R.id.to_about)

    fun toCloudSettings(): NavDirections = ActionOnlyNavDirections(R.id.to_cloudSettings)

    fun toDeveloperOptions(): NavDirections = ActionOnlyNavDirections(R.id.to_developerOptions)
  }
}
