/*
 * Drives a screen that creates or edits either a room or a group, depending on isGroup and isEdit.
 * UI state is published through a StateFlow, and one-off events such as navigation, dialogs and
 * messages go through a Channel that is read as a Flow. In edit mode, the constructor loads the
 * set by id into currentRoomGroup and then keeps collecting its device list. A second coroutine
 * maps app config emissions to the add-device button's view state. UI events enter through
 * processAction, which runs save, delete or navigation on the background dispatcher; an edit-mode
 * save depends on currentRoomGroup having loaded first.
 */
package com.fenletor.android.mezzo.mvi.viewModel.roomGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.model.DeviceSet
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.mvi.EditRoomGroupAction
import com.fenletor.android.mezzo.mvi.mvi.EditRoomGroupSideEffect
import com.fenletor.android.mezzo.mvi.mvi.EditRoomGroupUiState
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetDevicesForRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetRoomsGroupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RemoveDeviceFromRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupValidateUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.SaveRoomGroupUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.onFailure
import com.fenletor.mezzo.sharedCore.utils.onSuccess
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class EditRoomGroupViewModel(
    appConfigUseCase: GetAppConfigUseCase,
    private val viewStateHelper: AppConfigStateHelper,

    private val isGroup: Boolean,
    private val isEdit: Boolean,
    private val id:Long,

    private val backgroundDispatcher: CoroutineDispatcher,
    private val validationUseCase: RoomGroupValidateUseCase,
    private val saveRoomGroupUseCase: SaveRoomGroupUseCase,
    private val getDevicesUseCase: GetDevicesForRoomGroupUseCase,
    private val getRoomGroupUseCase: GetRoomsGroupsUseCase,
    private val deleteDeviceUseCase: RemoveDeviceFromRoomGroupUseCase
): ViewModel(), ILoggable {

    /**
     * Set only by the edit-mode loader in init. It is null in create mode, while loading, or after
     * a failed load, and processSaveClick treats null in edit mode as an unknown error.
     */
    private var currentRoomGroup:DeviceSet<*>? = null

    /**
     * Starts with an empty device list, both flags false, no number and ViewState.INVISIBLE; init
     * and the config handlers refine it later.
     */
    private val _screenState = MutableStateFlow(EditRoomGroupUiState(emptyList(), false, null, ViewState.INVISIBLE, false))
    val screenState: StateFlow<EditRoomGroupUiState> = _screenState.asStateFlow()

    /**
     * A default Channel() is a rendezvous channel, so send suspends until the UI receives, and
     * receiveAsFlow hands each effect to one collector only instead of replaying it.
     */
    private val _sideEffect = Channel<EditRoomGroupSideEffect>()
    val sideEffect: Flow<EditRoomGroupSideEffect> = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(backgroundDispatcher) {
            // Create mode has nothing to load, so isLoading stays false and currentRoomGroup stays
            // null.
            if(!isEdit) return@launch

            _screenState.update { it.copy(isLoading = true)}
            // Pauses for a fixed one second while the loading flag is shown, before fetching.
            delay(1000)

            currentRoomGroup = getRoomGroup()
            // When loading fails, getRoomGroup has already cleared isLoading and sent a message,
            // so the coroutine just ends.
            val roomGroup = currentRoomGroup ?: return@launch
            _screenState.update { it.copy(isLoading = false, number = roomGroup.number) }

            // The Long number is converted to Int for the lookup, and collect suspends this
            // coroutine for as long as the flow keeps emitting, so each new list replaces
            // deviceList.
            getDevicesUseCase.getDevicesForSet(roomGroup.number.toInt(), isGroup)
                .collect { list ->
                    _screenState.update { it.copy(deviceList = list) }
                }
        }

        viewModelScope.launch(backgroundDispatcher) {
            appConfigUseCase.execute().collect { result ->
                if(result is Result.Success) {
                    // Each successful emission recomputes fabState; return@collect only skips the
                    // logging below.
                    if(isGroup) processConfigForGroup(result.result) else processConfigForRoom(result.result)
                    return@collect
                }
                // A failed config result is only logged and leaves the state unchanged.
                result.exceptionOrNull()?.also { ex ->
                    log("Unable to get app config", ex)
                }
            }
        }
    }

    /**
     * Each action runs in its own coroutine, and the Job is returned to the caller; actions are
     * not serialised, so two quick clicks can run side by side.
     */
    fun processAction(action: EditRoomGroupAction): Job = viewModelScope.launch(backgroundDispatcher) {
        when(action) {
            EditRoomGroupAction.BackClick -> _sideEffect.send(EditRoomGroupSideEffect.MoveBack)
            EditRoomGroupAction.DismissError -> _screenState.update { it.copy(showError = false) }

            is EditRoomGroupAction.OnSaveClick -> processSaveClick(action.name)
            is EditRoomGroupAction.OnDeleteClick -> deleteDevice(action.device)
            is EditRoomGroupAction.OnDeviceLongClick -> _sideEffect.send(EditRoomGroupSideEffect.ShowDeleteDialog(action.device))
            EditRoomGroupAction.AddDeviceClick -> _sideEffect.send(EditRoomGroupSideEffect.MoveToAddDevice)
            is EditRoomGroupAction.DeviceClick -> {
                // Tapping a device passes its deviceModelId together with this screen's id, sent
                // as a group id or a room id according to isGroup.
                val effect = if(isGroup)
                    EditRoomGroupSideEffect.MoveToDeviceWithGroup(
                        deviceId = action.device.deviceModelId,
                        groupId = id
                    )
                else
                    EditRoomGroupSideEffect.MoveToDeviceWithRoom(
                        deviceId = action.device.deviceModelId,
                        roomId = id
                    )

                _sideEffect.send(effect)
            }
        }
    }

    private suspend fun processSaveClick(name: String) {
        // Clears any earlier error and shows loading before branching, so every failure path below
        // must set isLoading back to false itself.
        _screenState.update { it.copy(isLoading = true, showError = false)}

        if(!isEdit) {
            // Create mode builds a fresh model with only the name set, and isGroup chooses between
            // Group and Room.
            val roomGroup = if(isGroup) Group() else Room()
            roomGroup.name = name
            if(validateRoomGroup(roomGroup)) saveNewRoomGroup(roomGroup)
            return
        }

        val roomGroup = currentRoomGroup
        if(roomGroup == null) {
            log("Current room/group is null")
            _screenState.update { it.copy(isLoading = false, showError = true) }
            _sideEffect.send(EditRoomGroupSideEffect.ShowMessage(UiText.StringResource(R.string.unknown_error)))
            return
        }

        // The name is written onto the cached object before validation, so a rejected name stays
        // on currentRoomGroup until the next save replaces it.
        roomGroup.name = name
        if(!validateRoomGroup(roomGroup)) return
        updateRoomGroup(roomGroup)
    }

    /**
     * Turns the use case Result into a Boolean through a captured flag. On failure it also clears
     * loading, sets showError and sends the exception text, so callers only need to return.
     */
    private suspend fun validateRoomGroup(roomGroup:DeviceSet<*>): Boolean {
        var isValid = false

        validationUseCase.isRoomGroupValid(roomGroup)
            .onSuccess {
                isValid = true
            }
            .onFailure { ex ->
                log("Failed to validate room/group", ex)
                _screenState.update { it.copy(isLoading = false, showError = true) }
                _sideEffect.send(EditRoomGroupSideEffect.ShowMessage(UiText.fromThrowable(ex)))
            }

        return isValid
    }

    private suspend fun updateRoomGroup(roomGroup: DeviceSet<*>) {
        saveRoomGroupUseCase.updateRoomGroup(roomGroup)
            .onSuccess {
                log("Room/Group update success, number: ${roomGroup.number}")
                _sideEffect.send(EditRoomGroupSideEffect.MoveBack)
            }
            .onFailure { ex ->
                log("Failed update room/group", ex)
                _screenState.update { it.copy(showError = true) }
                _sideEffect.send(EditRoomGroupSideEffect.ShowMessage(UiText.fromThrowable(ex)))
            }
        // Runs after either outcome, so loading ends whether the update succeeded or failed.
        _screenState.update { it.copy(isLoading = false) }
    }

    /**
     * Returns the loaded set, or null on failure; the failure is reported here, so the caller only
     * checks for null.
     */
    private suspend fun getRoomGroup():DeviceSet<*>? {
        var result:DeviceSet<*>? = null

        getRoomGroupUseCase.getRoomGroupByModelId(id, isGroup)
            .onSuccess { result = it }
            .onFailure { ex ->
                log("Failed to get room/group", ex)
                _screenState.update { it.copy(isLoading = false) }
                _sideEffect.send(EditRoomGroupSideEffect.ShowMessage(UiText.fromThrowable(ex)))
            }

        return result
    }

    private suspend fun saveNewRoomGroup(roomGroup:DeviceSet<*>) {
        saveRoomGroupUseCase.saveRoomGroup(roomGroup)
            .onSuccess {
                log("Room/Group save success")
                _sideEffect.send(EditRoomGroupSideEffect.MoveBack)
            }
            .onFailure { ex ->
                log("Failed create room/group", ex)
                _screenState.update { it.copy(isLoading = false, showError = true) }
                // Failure shows a fixed string resource rather than the exception's own text,
                // unlike the update and validation paths.
                _sideEffect.send(EditRoomGroupSideEffect.ShowMessage(UiText.StringResource(R.string.unknown_error_2)))
            }
    }

    private suspend fun deleteDevice(device: DeviceDto) {
        // The progress dialog opens before the removal call and closes after it whatever the
        // outcome. deviceList is not edited here; only the flow collected in init changes it.
        _sideEffect.send(EditRoomGroupSideEffect.ShowDeleteProgressDialog)

        deleteDeviceUseCase.removeDevice(device, isGroup)
            .onSuccess { log("Device successfully removed from room/group, id: ${device.id}")}
            .onFailure { ex ->
                log("Failed to delete device from room/group, id: ${device.id}", ex)
                _sideEffect.send(EditRoomGroupSideEffect.ShowMessage(UiText.fromThrowable(ex)))
            }

        _sideEffect.send(EditRoomGroupSideEffect.HideDeleteProgressDialog)
    }

    private fun processConfigForRoom(config: AccountEntity) {
        _screenState.update { state ->
            val viewState = if(isEdit) {
                // In edit mode, the rooms config entry with code add_device supplies the state; if
                // there is no such entry, selectState receives null with the current fabState as
                // default. Create mode always hides the button.
                val deviceBlock = config.rooms.items.firstOrNull { it.code == "add_device" }
                viewStateHelper.selectState(
                    state = deviceBlock?.state,
                    default = state.fabState
                )
            } else {
                ViewState.INVISIBLE
            }

            state.copy(fabState = viewState)
        }
    }

    private fun processConfigForGroup(config: AccountEntity) {
        _screenState.update { state ->
            val viewState = if(isEdit) {
                // Same mapping as the room version, but it reads the groups section of the config.
                val deviceBlock = config.groups.items.firstOrNull { it.code == "add_device" }
                viewStateHelper.selectState(
                    state = deviceBlock?.state,
                    default = state.fabState
                )
            } else {
                ViewState.INVISIBLE
            }

            state.copy(fabState = viewState)
        }
    }
}
