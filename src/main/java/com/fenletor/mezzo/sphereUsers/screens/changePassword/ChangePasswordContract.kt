/*
 * Defines the change-password screen's state, its one action carrying the old and new passwords,
 * and the one-off effects it can emit: an error message or a return to the edit-user screen for
 * modelId.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePassword

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class ChangePasswordScreenState(val isRequestRunning: Boolean) {
    val isInProgress: Boolean get() = isRequestRunning
}

sealed class Action {
    data class ChangePassword(val old: String, val new: String) : Action()
}

sealed class SideEffect {
    data class Error(val message: UiText) : SideEffect()
    data class NavigateToEditUser(val modelId: String) : SideEffect()
}
