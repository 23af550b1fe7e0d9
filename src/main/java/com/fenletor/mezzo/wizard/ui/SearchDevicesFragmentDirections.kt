/*
 * Gives the four actions out of the device search, none with arguments: to the address screen, the
 * admin congratulations screen, the first connection screen or the QR scanner.
 */
package com.fenletor.mezzo.wizard.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.wizard.R

/**
 * The navigation actions that leave SearchDevicesFragment, as the Safe Args plugin generates them.
 */
class SearchDevicesFragmentDirections private constructor() {
  companion object {
    fun toAddressFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAddressFragment)

    fun toAdminCongratulationsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAdminCongratulationsFragment)

    fun toFirstConnectionFragment(): NavDirections = ActionOnlyNavDirections(R.id.toFirstConnectionFragment)

    fun toQrScanFragment(): NavDirections = ActionOnlyNavDirections(R.id.toQrScanFragment)
  }
}
