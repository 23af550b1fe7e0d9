/*
 * Builds the NavDirections for each action out of the security menu. The program-options action
 * carries a ProgramOptionsScreenType under "screenType", and the web-view and zones-panel actions
 * carry only their ids.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.programOptions.ProgramOptionsScreenType

/**
 * The navigation actions that leave SecurityMenuFragment, as the Safe Args plugin generates them.
 */
class SecurityMenuFragmentDirections private constructor() {
  /**
   * bundleOf accepts screenType only if its type is one a Bundle can hold; otherwise it throws
   * IllegalArgumentException when arguments is read.
   */
  private data class ToNativeProgramOptionsFragment(
    val screenType: ProgramOptionsScreenType,
  ) : NavDirections {
    override val actionId: Int = R.id.to_nativeProgramOptionsFragment

    override val arguments: Bundle
      get() = bundleOf("screenType" to screenType)
  }

  companion object {
    fun toNativeProgramOptionsFragment(screenType: ProgramOptionsScreenType): NavDirections =
        ToNativeProgramOptionsFragment(screenType)

    fun toWebViewFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_webViewFragment)

    fun toZonesPanelFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_zonesPanelFragment)
  }
}
