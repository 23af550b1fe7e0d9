/*
 * Drives the requests list screen. On creation it resolves the current user's type off the main
 * thread, and only if that type may approve requests does it collect the repository's request
 * stream into the state. Screen state lives in one StateFlow, updated by copying its current
 * value. One-off errors and navigation go through a channel instead.
 */
package com.fenletor.mezzo.sphereUsers.screens.requestsList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphereUsers.data.repository.UserRequestsRepository
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import com.fenletor.mezzo.sphereUsers.utils.haveRightsToApproveRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel which interact with [UserRequestsRepository] and provide the screen state of requests.
 * */
internal class RequestListViewModel(
    private val repository: UserRequestsRepository,
    private val usersRepository: UsersRepository,
) : ViewModel() {

    /**
     * The null user type makes refresh a no-op until init has resolved it.
     */
    private val _screenState = MutableStateFlow(RequestsScreenState(isLoading = true, emptyList(), null))
    val screenState = _screenState.asStateFlow()

    /**
     * A default rendezvous channel, so send suspends until the screen collects, and each event
     * reaches a single collector and is never replayed.
     */
    private val _sideEffect = Channel<SideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch {
            val currentUserType = getCurrentUserType()
            // The subscription runs in its own coroutine, so loading clears without waiting for
            // the first list, and users without rights keep the empty list.
            if (currentUserType.haveRightsToApproveRequests()) subscribeToRepository()
            _screenState.emit(
                screenState.value.copy(
                    isLoading = false,
                    currentUserType = currentUserType
                )
            )
        }
    }

    fun dispatchAction(action: RequestAction) {
        viewModelScope.launch {
            when (action) {
                RequestAction.RefreshRequests -> {
                    val currentUserType = screenState.value.currentUserType

                    if (currentUserType == null || currentUserType.haveRightsToApproveRequests().not()){
                        // User can't refresh requests without rights.
                        return@launch
                    }

                    _screenState.emit(screenState.value.copy(isLoading = true))
                    val result = repository.refresh()
                    val error = result.exceptionOrNull()
                    if (error != null) {
                        // push an error message
                        _sideEffect.send(SideEffect.Error(UiText.fromThrowable(error)))
                    }
                    // Loading clears on both success and failure, and this branch never sets the
                    // list, which changes only through the loadRequests collection.
                    _screenState.emit(screenState.value.copy(isLoading = false))
                }
                is RequestAction.ClickOnListItem -> {
                    _sideEffect.send(SideEffect.NavigateToRequestDetails(action.modelId))
                }
            }
        }
    }

    private fun subscribeToRepository() {
        viewModelScope.launch {
            repository.loadRequests()
                .collect { requests ->
                    _screenState.emit(screenState.value.copy(requestsList = requests))
                }
        }
    }

    private suspend fun getCurrentUserType(): UserType {
        return withContext(Dispatchers.IO) {
            // A missing current user becomes UNKNOWN, which init checks for rights like any type.
            usersRepository.getCurrentUser()?.type ?: UserType.UNKNOWN
        }
    }
}
