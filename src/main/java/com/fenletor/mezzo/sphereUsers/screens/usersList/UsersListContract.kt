/*
 * Holds the users list screen's state, which starts as loading with an empty list, plus its
 * actions and effects; a tap and the move to editing both carry modelId and isCurrent.
 */
package com.fenletor.mezzo.sphereUsers.screens.usersList

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel

data class UsersScreenState(
    val isLoading: Boolean = true,
    val userList: List<UserModel> = emptyList(),
)

sealed class UserAction {
    data class ClickOnListItem(val modelId: String, val isCurrent: Boolean) : UserAction()
    data object Refresh : UserAction()
}

sealed class SideEffect {
    data class Error(val message: UiText) : SideEffect()
    data class NavigateToEditUser(val modelId: String, val isCurrent: Boolean) : SideEffect()
}
