/*
 * Drives the details screen for one user request, identified by modelId. On creation it loads that
 * request from the repository into a state flow that starts out loading. UI actions are handled
 * only once the request is present. Approve and reject call the repository, then send one-shot
 * navigation or error events through a channel exposed as a flow, while lasting flags such as
 * isProcessing and showRolePicker stay in the state flow.
 */
package com.fenletor.mezzo.sphereUsers.screens.requestDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphereUsers.data.repository.UserRequestsRepository
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class RequestDetailsViewModel(
    private val repository: UserRequestsRepository,
    private val modelId: String,
) : ViewModel() {

    private val _screenState = MutableStateFlow(
        RequestScreenState(
            isLoading = true,
            isProcessing = false,
            request = null,
            showRolePicker = false,
        )
    )
    val screenState: StateFlow<RequestScreenState> = _screenState.asStateFlow()

    /**
     * A Channel built with no arguments is rendezvous, so send suspends until the screen collects
     * the event, and receiveAsFlow hands each event to just one collector.
     */
    private val _sideEffect = Channel<SideEffect>()
    val sideEffect: Flow<SideEffect> = _sideEffect.receiveAsFlow()

    init {
        subscribeToRepository()
    }

    fun dispatchAction(action: Action) {
        viewModelScope.launch {
            // Actions that arrive before loading finishes are dropped without touching
            // isProcessing.
            val model = screenState.value.request ?: return@launch
            // The busy flag is raised before branching, so PickRole must clear it again itself.
            _screenState.emit(screenState.value.copy(isProcessing = true))
            when (action) {
                is Action.ClickOnApprove -> approveRequest(model, action.userRole)
                is Action.ClickOnReject -> rejectRequest(model)
                is Action.PickRole -> _screenState.emit(screenState.value.copy(isProcessing = false, showRolePicker = true))
            }
        }
    }

    private fun subscribeToRepository() {
        viewModelScope.launch {
            val model = repository.loadRequest(modelId)
            // Whatever loadRequest returns becomes the request, and isLoading is cleared either
            // way.
            _screenState.emit(screenState.value.copy(isLoading = false, request = model))
        }
    }

    private suspend fun rejectRequest(request: UserRequestModel) {
        val result = repository.rejectRequest(request)
        if (result is Result.Success) {
            _sideEffect.send(SideEffect.NavigateToRequestsList)
        }
        // When exceptionOrNull gives null the function returns here, leaving isProcessing true
        // after a success.
        val e = result.exceptionOrNull() ?: return
        Logger.e("Reject request error", e)
        _sideEffect.send(SideEffect.Error(UiText.fromThrowable(e)))
        _screenState.emit(screenState.value.copy(isProcessing = false))
    }

    private suspend fun approveRequest(request: UserRequestModel, role: UserType) {
        val result = repository.approveRequest(request, role)
        if (result is Result.Success) {
            _sideEffect.send(SideEffect.NavigateToUsersList)
        }
        // Same flow as rejection: a null exception means the busy flag is never reset.
        val e = result.exceptionOrNull() ?: return
        Logger.e("Approve request error", e)
        _sideEffect.send(SideEffect.Error(UiText.fromThrowable(e)))
        _screenState.emit(screenState.value.copy(isProcessing = false))
    }

}
