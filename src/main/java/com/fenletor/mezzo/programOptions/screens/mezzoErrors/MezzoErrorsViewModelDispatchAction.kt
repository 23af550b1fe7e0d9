/*
 * Carries out view model actions by calling the repository, then writing to the view model's state
 * flow and side-effect channel.
 */
package com.fenletor.mezzo.programOptions.screens.mezzoErrors

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.flow.update

internal suspend fun MezzoErrorsViewModel.dispatchActionSuspend(action: Action) {
    when (action) {
        Action.RefreshErrors -> {
            val result = repository.refreshErrors()
            // A failure goes out as a one-off SideEffect.Error.
            result.exceptionOrNull()?.let { e ->
                _sideEffect.send(SideEffect.Error(UiText.fromThrowable(e)))
            }
            // isInProgress is cleared only on success; any other result leaves it unchanged.
            if (result is Result.Success) {
                _screenState.update { it.copy(isInProgress = false) }
            }
        }
    }
}
