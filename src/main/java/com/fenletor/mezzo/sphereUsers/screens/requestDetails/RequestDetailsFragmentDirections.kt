package com.fenletor.mezzo.sphereUsers.screens.requestDetails

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.sphereUsers.R

/**
 * The navigation actions that leave RequestDetailsFragment, as the Safe Args plugin generates them.
 */
class RequestDetailsFragmentDirections private constructor() {
  companion object {
    fun actionRequestDetailsFragmentToUsersFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_requestDetailsFragment_to_usersFragment)
  }
}
