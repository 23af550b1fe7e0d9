/*
 * Defines the requests list screen's state, its two actions (a refresh and a tap on a request
 * named by its modelId) and the effects sent back, which are an error message or a move to one
 * request's details, also named by modelId.
 */
package com.fenletor.mezzo.sphereUsers.screens.requestsList

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType

data class RequestsScreenState(
    val isLoading: Boolean,
    val requestsList: List<UserRequestModel>,
    /** null until the signed-in user's role is known. */
    val currentUserType: UserType?,
)

sealed class RequestAction {
    data object RefreshRequests : RequestAction()
    data class ClickOnListItem(val modelId: String) : RequestAction()
}

sealed class SideEffect {
    data class Error(val message: UiText) : SideEffect()
    data class NavigateToRequestDetails(val modelId: String) : SideEffect()
}
