/*
 * A view model lists the devices that can be added to a room or group and adds the one the user
 * picks. On creation it collects the device list from the use case on the background dispatcher
 * and copies each emission into the screen state. Each action runs in its own coroutine. Adding a
 * device sets the loading flag, calls the room or group add depending on isGroup, sends an error
 * side effect if the Result failed, then clears the flag.
 */
package com.fenletor.android.mezzo.mvi.viewModel.roomGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.mvi.AddDeviceToRoomGroupAction
import com.fenletor.android.mezzo.mvi.mvi.AddDeviceToRoomGroupSideEffect
import com.fenletor.android.mezzo.mvi.mvi.AddDeviceToRoomGroupUiState
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.AddDeviceToRoomGroupUseCase
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddDeviceToRoomGroupViewModel(
    private val isGroup: Boolean,
    private val roomGroupNumber: Long,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: AddDeviceToRoomGroupUseCase,
): ViewModel() {

    /**
     * The list stays empty and loading stays off until the first device emission.
     */
    private val _screenState = MutableStateFlow(AddDeviceToRoomGroupUiState(emptyList(), false))
    val screenState = _screenState.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until a collector takes the error.
     */
    private val _sideEffect = Channel<AddDeviceToRoomGroupSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(backgroundDispatcher) {
            useCase.getDevicesToAdd(isGroup)
                .collect { devices ->
                    _screenState.update { state ->
                        state.copy(devices)
                    }
                }
        }
    }

    /**
     * Returns the launched Job.
     */
    fun processAction(action: AddDeviceToRoomGroupAction) = viewModelScope.launch(backgroundDispatcher) {
        when (action) {
            is AddDeviceToRoomGroupAction.AddDevice -> addDeviceToRoomGroup(action.device)
        }
    }

    private suspend fun addDeviceToRoomGroup(device: DeviceDto) {
        _screenState.update { state ->
            state.copy(isLoading = true)
        }
        (if (!isGroup)
            useCase.addDeviceToRoom(device, roomGroupNumber)
            else useCase.addDeviceToGroup(device, roomGroupNumber)
                ).exceptionOrNull()?.let {
                    // Only a failed Result sends anything; on success no side effect is emitted.
                    _sideEffect.send(
                        AddDeviceToRoomGroupSideEffect.ShowError(
                            UiText.fromThrowable(it)
                        )
                    )
        }

        // Runs after send returns, so loading stays true until the error has been delivered.
        _screenState.update { state ->
            state.copy(isLoading = false)
        }
    }
}
