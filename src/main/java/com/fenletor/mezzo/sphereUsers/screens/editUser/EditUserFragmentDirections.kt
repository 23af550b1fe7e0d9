/*
 * Builds the NavDirections for the three ways out of the edit screen: to the password screen with
 * a user number and model id, to the PN code screen with a sphere user number, and back to the
 * users list with no arguments. Each companion factory wraps its values in a private data class
 * and returns it only as the NavDirections interface.
 */
package com.fenletor.mezzo.sphereUsers.screens.editUser

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.mezzo.sphereUsers.R

/**
 * The navigation actions that leave EditUserFragment, as the Safe Args plugin generates them.
 */
class EditUserFragmentDirections private constructor() {
  private data class ActionEditUserFragmentToChangePasswordFragment(
    val userId: Int,
    val modelId: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_editUserFragment_to_changePasswordFragment

    /**
     * A new Bundle is built on each read from the stored fields, so the key names here are what
     * the destination receives.
     */
    override val arguments: Bundle
      get() = bundleOf("userId" to userId, "modelId" to modelId)
  }

  private data class ActionEditUserFragmentToChangePnCodeFragment(
    val sphereUserId: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_editUserFragment_to_changePnCodeFragment

    override val arguments: Bundle
      get() = bundleOf("sphereUserId" to sphereUserId)
  }

  companion object {
    /**
     * Two results compare equal when userId and modelId are equal, as with any data class.
     */
    fun actionEditUserFragmentToChangePasswordFragment(userId: Int, modelId: String): NavDirections =
        ActionEditUserFragmentToChangePasswordFragment(userId, modelId)

    fun actionEditUserFragmentToChangePnCodeFragment(sphereUserId: Int): NavDirections =
        ActionEditUserFragmentToChangePnCodeFragment(sphereUserId)

    fun actionEditUserFragmentToUsersFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_editUserFragment_to_usersFragment)
  }
}
