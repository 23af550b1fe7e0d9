/*
 * Builds the NavDirections for each action out of the application-settings screen. Only the
 * camera-settings action carries an argument bundle, with an isFromSettings flag; the other four
 * are ActionOnlyNavDirections holding just an action id. The private constructor leaves the
 * companion functions as the only way in.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave ApplicationSettingsFragment, as the Safe Args plugin generates them.
 */
class ApplicationSettingsFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same flag compare equal.
   */
  private data class ToCameraSettings(
    val isFromSettings: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.to_cameraSettings

    /**
     * The key "isFromSettings" is the one CameraSettingsFragment reads to decide whether it shows
     * a back button. The bundle is rebuilt on each read.
     */
    override val arguments: Bundle
      get() = bundleOf("isFromSettings" to isFromSettings)
  }

  companion object {
    fun toCameraSettings(isFromSettings: Boolean): NavDirections =
        ToCameraSettings(isFromSettings)

    fun toContactListFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_contactListFragment)

    fun toNotificationSettingsFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_notificationSettingsFragment)

    fun toReminders(): NavDirections = ActionOnlyNavDirections(R.id.to_reminders)

    fun toTrustedWifiSettings(): NavDirections = ActionOnlyNavDirections(R.id.to_trustedWifiSettings)
  }
}
