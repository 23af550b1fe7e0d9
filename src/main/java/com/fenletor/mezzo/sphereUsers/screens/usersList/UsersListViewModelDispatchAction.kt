/*
 * Handles each UserAction: a list click goes to processClickOnListItem, and Refresh raises the
 * loading flag, asks the repository to refresh, reports any failure as an Error side effect, then
 * lowers the flag.
 */
package com.fenletor.mezzo.sphereUsers.screens.usersList

import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

internal suspend fun UsersListViewModel.dispatchActionBody(action: UserAction) {
    when (action) {
        is UserAction.ClickOnListItem -> processClickOnListItem(action.isCurrent, action.modelId)
        UserAction.Refresh -> {
            _screenState.emit(screenState.value.copy(isLoading = true))
            repository.refresh().exceptionOrNull()?.let {
                Logger.e("Refresh users error", it)
                _sideEffect.send(SideEffect.Error(UiText.fromThrowable(it)))
            }
            // The error branch does not return, so the loading flag is cleared after both success
            // and failure.
            _screenState.emit(screenState.value.copy(isLoading = false))
        }
    }
}
