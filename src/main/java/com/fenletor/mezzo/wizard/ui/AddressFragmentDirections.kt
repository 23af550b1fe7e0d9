/*
 * Builds the two ways out of the address screen: to the admin congratulations screen with no
 * arguments, and to the location picker with an optional Location.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.Location

/**
 * The navigation actions that leave AddressFragment, as the Safe Args plugin generates them.
 */
class AddressFragmentDirections private constructor() {
  private data class ToSelectLocationFragment(
    val location: Location?,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectLocationFragment

    /**
     * A null location is still written under the key, so SelectLocationFragmentArgs reads it back
     * as null.
     */
    override val arguments: Bundle
      get() = bundleOf("location" to location)
  }

  companion object {
    fun toAdminCongratulationsFragment(): NavDirections = ActionOnlyNavDirections(R.id.toAdminCongratulationsFragment)

    fun toSelectLocationFragment(location: Location?): NavDirections =
        ToSelectLocationFragment(location)
  }
}
