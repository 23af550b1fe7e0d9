/*
 * Supplies navigation directions for the premium purchase screen: one local action to subscription
 * management, plus pass-throughs to the global actions in MainGraphDirections. The private
 * constructor leaves only the companion functions in use, and none of them carries arguments.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.fenletor.android.mezzo.MainGraphDirections
import com.fenletor.android.mezzo.R

class PremiumPurchaseFragmentDirections private constructor() {
  companion object {
    /**
     * Built from the same action id that the purchase fragment navigates with directly, so a
     * change to that action in the navigation graph affects both paths. ActionOnlyNavDirections
     * carries no arguments.
     */
    fun toSubscriptionManagementFromPremium(): NavDirections =
        ActionOnlyNavDirections(R.id.to_subscriptionManagementFromPremium)

    /**
     * Every remaining function returns the main graph's global action of the same name.
     */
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
