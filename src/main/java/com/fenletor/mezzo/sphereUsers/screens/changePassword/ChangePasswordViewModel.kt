/*
 * Runs a password change for one user and reports the outcome to the screen. dispatchAction
 * launches each action in viewModelScope, and processChangePassword sets isRequestRunning, calls
 * the repository, then either sends a navigation side effect or clears the flag and sends an
 * error. Lasting state goes out through a StateFlow, and one-off events go out through a Channel
 * read as a Flow.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

internal class ChangePasswordViewModel(
    private val repository: UsersRepository,
    private val userId: Int,
    private val modelId: String
) : ViewModel() {

    private val _screenState = MutableStateFlow(ChangePasswordScreenState(isRequestRunning = false))
    val screenState = _screenState.asStateFlow()

    /**
     * With the default rendezvous capacity, send suspends until a collector takes the event, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val _sideEffects = Channel<SideEffect>()
    val sideEffects = _sideEffects.receiveAsFlow()

    fun dispatchAction(action: Action) {
        viewModelScope.launch {
            when (action) {
                is Action.ChangePassword -> processChangePassword(action.old, action.new)
            }
        }
    }

    private suspend fun processChangePassword(old: String, new: String) {
        _screenState.emit(screenState.value.copy(isRequestRunning = true))
        repository.changePassword(userId, old, new)
            .onSuccess {
                // On success isRequestRunning is left true, and only the navigation event for
                // modelId is sent.
                _sideEffects.send(SideEffect.NavigateToEditUser(modelId))
            }
            .onFailure {
                Logger.e("Change password error", it)
                _screenState.emit(screenState.value.copy(isRequestRunning = false))
                // The server reports a wrong old password only through this message text
                if (it.message == "The old password you entered is incorrect") {
                    // Only this exact message maps to the local string resource, and every other
                    // failure is passed to UiText.fromThrowable.
                    _sideEffects.send(SideEffect.Error(UiText.StringResource(R.string.my_users_error_password_not_correct)))
                } else {
                    _sideEffects.send(SideEffect.Error(UiText.fromThrowable(it)))
                }
            }
    }

}
