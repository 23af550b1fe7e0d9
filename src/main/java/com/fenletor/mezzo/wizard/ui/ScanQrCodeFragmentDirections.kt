package com.fenletor.mezzo.wizard.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.wizard.R

/**
 * The navigation actions that leave ScanQrCodeFragment, as the Safe Args plugin generates them.
 */
class ScanQrCodeFragmentDirections private constructor() {
  companion object {
    fun toFirstConnectionFragment(): NavDirections = ActionOnlyNavDirections(R.id.toFirstConnectionFragment)

    fun toHelpFragment(): NavDirections = ActionOnlyNavDirections(R.id.toHelpFragment)

    fun toManualDataInputFragment(): NavDirections = ActionOnlyNavDirections(R.id.toManualDataInputFragment)
  }
}
