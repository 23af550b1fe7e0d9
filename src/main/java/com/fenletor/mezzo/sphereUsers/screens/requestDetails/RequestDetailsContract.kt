/*
 * Defines the request details screen's state, the user actions it sends and the one-off effects it
 * receives.
 */
package com.fenletor.mezzo.sphereUsers.screens.requestDetails

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType

data class RequestScreenState(
    val isLoading: Boolean,
    val isProcessing: Boolean,
    val request: UserRequestModel?,
    val showRolePicker: Boolean,
) {
    /**
     * Only isProcessing counts as in progress; isLoading does not.
     */
    val isInProgress: Boolean get() = isProcessing

    /** A request is approved once a role is picked, and not while an answer is being sent. */
    val isApproveAvailable: Boolean get() = showRolePicker && !isProcessing
}

sealed class Action {
    /**
     * Approving carries the role the new user is given.
     */
    data class ClickOnApprove(val userRole: UserType) : Action()
    data object ClickOnReject : Action()
    data object PickRole : Action()
}

/**
 * Besides errors, an effect can move to the users list or to the requests list.
 */
sealed class SideEffect {
    data class Error(val message: UiText) : SideEffect()
    data object NavigateToUsersList : SideEffect()
    data object NavigateToRequestsList : SideEffect()
}
