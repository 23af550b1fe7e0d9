/*
 * Builds the NavDirections that UsersFragment gives to the navigation controller. Each companion
 * factory wraps its arguments in a private data class. That class's actionId picks the navigation
 * action, and its arguments bundle carries the values under fixed keys, which the receiving screen
 * must read back by the same names.
 */
package com.fenletor.mezzo.sphereUsers

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections

/**
 * The navigation actions that leave UsersFragment, as the Safe Args plugin generates them.
 */
class UsersFragmentDirections private constructor() {
  private data class ActionUsersFragmentToEditUserFragment(
    val modelId: String,
    val isCurrent: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_usersFragment_to_editUserFragment

    /**
     * This is a getter, so a new Bundle is built on every read from the values fixed at
     * construction; "isCurrent" goes in as a Boolean.
     */
    override val arguments: Bundle
      get() = bundleOf("modelId" to modelId, "isCurrent" to isCurrent)
  }

  private data class UsersFragmentToRequestDetails(
    val modelId: String,
  ) : NavDirections {
    override val actionId: Int = R.id.usersFragmentToRequestDetails

    override val arguments: Bundle
      get() = bundleOf("modelId" to modelId)
  }

  companion object {
    fun actionUsersFragmentToEditUserFragment(modelId: String, isCurrent: Boolean): NavDirections =
        ActionUsersFragmentToEditUserFragment(modelId, isCurrent)

    fun usersFragmentToRequestDetails(modelId: String): NavDirections =
        UsersFragmentToRequestDetails(modelId)
  }
}
