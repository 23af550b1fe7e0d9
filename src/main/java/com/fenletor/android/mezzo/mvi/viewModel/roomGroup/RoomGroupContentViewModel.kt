/*
 * Drives the screen that lists the devices of one room or group. At creation it looks up the room
 * or group by id, then loads its TWR and Z-Wave devices into a state flow. One-off UI events such
 * as snackbars and dialogs go through a separate channel. User actions come in through
 * processAction, and each runs in its own coroutine on the background dispatcher.
 */
package com.fenletor.android.mezzo.mvi.viewModel.roomGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetDevicesForRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetRoomsGroupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RemoveDeviceFromRoomGroupUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * isGroup picks both the lookup and which device queries and removal mode are used, so it must
 * match the kind of entity that id refers to.
 */
class RoomGroupContentViewModel(
    private val id: Long,
    private val isGroup: Boolean,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val getDevicesUseCase: GetDevicesForRoomGroupUseCase,
    private val getRoomsGroupsUseCase: GetRoomsGroupsUseCase,
    private val deleteDeviceUseCase: RemoveDeviceFromRoomGroupUseCase,
): ViewModel(), ILoggable {

    /**
     * Starts in the loading state with empty lists, so the UI shows progress until the first
     * device list arrives or the lookup fails.
     */
    private val _screenState = MutableStateFlow(
        RoomGroupContentScreenState(
            showLoadingContent = true,
            twrDevices = emptyList(),
            zWaveDevices = emptyList()
        )
    )
    val screenState = _screenState.asStateFlow()

    /**
     * A default Channel has no buffer, so each send suspends until a collector of sideEffect takes
     * the event. receiveAsFlow hands each event to a single collector, so no event is replayed.
     */
    private val _sideEffect = Channel<RoomGroupContentSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(backgroundDispatcher) {
            // Waits one second before the lookup, so the loading state stays visible for at least
            // that long.
            delay(1000)
            val roomOrGroupResult = getRoomsGroupsUseCase.getRoomGroupByModelId(id, isGroup)
            if (roomOrGroupResult is Result.Success) {
                // A success with a null result counts as "not found". A found entity's number is
                // narrowed to Int before its devices are queried.
                roomOrGroupResult.result
                    ?.let { loadDevices(it.number.toInt()) }
                    ?: run {
                        log("Group/room not found")
                        _sideEffect.send(
                            RoomGroupContentSideEffect.ShowSnackbar(
                                text = UiText.StringResource(R.string.unknown_error),
                            )
                        )
                        _screenState.update { it.copy(showLoadingContent = false) }
                    }
            }
            // Runs separately from the success branch and handles any exception the result
            // carries: it logs the error, shows it, and ends loading.
            roomOrGroupResult.exceptionOrNull()?.let {
                log("Error getting room/group", it)
                _sideEffect.send(
                    RoomGroupContentSideEffect.ShowSnackbar(
                        text = UiText.fromThrowable(it),
                    )
                )
                _screenState.update { state -> state.copy(showLoadingContent = false) }
            }
        }
    }

    /**
     * Returns the launched Job. Because each call starts its own coroutine, two quick delete
     * clicks can run their removals at the same time.
     */
    fun processAction(action: RoomGroupContentAction) = viewModelScope.launch(backgroundDispatcher) {
        when(action) {
            is RoomGroupContentAction.OnDeleteClick -> {
                deleteDeviceFromRoomGroup(action.device)
            }
            is RoomGroupContentAction.OnDeviceLongClick ->
                _sideEffect.send(RoomGroupContentSideEffect.ShowDeleteDialog(action.device))
        }
    }


    /**
     * Starts two independent collectors, one per device type. Whichever emits first ends loading,
     * and the other list stays empty until its own flow emits. update applies each change
     * atomically, so a TWR update never overwrites the Z-Wave list.
     */
    private fun loadDevices(number: Int) {
        if (isGroup) {
            viewModelScope.launch(backgroundDispatcher) {
                getDevicesUseCase.getTwrDevicesForGroup(number)
                    .collect { devices ->
                        _screenState.update { it.copy(showLoadingContent = false, twrDevices = devices) }
                    }
            }

            viewModelScope.launch(backgroundDispatcher) {
                getDevicesUseCase.getZWaveDevicesForGroup(number)
                    .collect { devices ->
                        _screenState.update { it.copy(showLoadingContent = false, zWaveDevices = devices) }
                    }
            }
        } else {
            viewModelScope.launch(backgroundDispatcher) {
                getDevicesUseCase.getTwrDevicesForRoom(number)
                    .collect { devices ->
                        _screenState.update { it.copy(showLoadingContent = false, twrDevices = devices) }
                    }
            }

            viewModelScope.launch(backgroundDispatcher) {
                getDevicesUseCase.getZWaveDevicesForRoom(number)
                    .collect { devices ->
                        _screenState.update { it.copy(showLoadingContent = false, zWaveDevices = devices) }
                    }
            }
        }
    }

    /**
     * The progress dialog is hidden after the removal whether or not it failed. A failure only
     * adds a snackbar before the dialog is hidden.
     */
    private suspend fun deleteDeviceFromRoomGroup(device: DeviceDto) {
        _sideEffect.send(
            RoomGroupContentSideEffect.ShowDeleteProgressDialog(show = true)
        )
        deleteDeviceUseCase.removeDevice(device, isGroup)
            .exceptionOrNull()
            ?.let {
                log("Error deleting device", it)
                _sideEffect.send(
                    RoomGroupContentSideEffect.ShowSnackbar(
                        text = UiText.fromThrowable(it),
                    )
                )
            }
        _sideEffect.send(
            RoomGroupContentSideEffect.ShowDeleteProgressDialog(show = false)
        )
    }
}
