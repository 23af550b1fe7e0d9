package com.fenletor.android.mezzo.mvp.view.fragment.menu

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave AboutFragment, as the Safe Args plugin generates them.
 */
class AboutFragmentDirections private constructor() {
  companion object {
    fun toDeviceErrorsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toDeviceErrorsFragment)

    fun toFirmwareUpdateModeFragment(): NavDirections = ActionOnlyNavDirections(R.id.toFirmwareUpdateModeFragment)
  }
}
