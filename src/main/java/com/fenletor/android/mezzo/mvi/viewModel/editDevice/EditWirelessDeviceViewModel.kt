/*
 * Drives the screen that edits one wireless device. It loads the device through
 * EditWirelessDeviceUseCase, keeps the edited copy in a StateFlow and sends one-off UI events
 * through a channel. The UI passes each user action to processAction; edits replace the device in
 * state and recompute isSaveEnabled by comparing it with the copy taken at load time. Delete and
 * save call the use case and end with a LeaveScreen effect on success. After loading, the app
 * config is observed, and each emission resets the device's type, mode and siren option and sets
 * which controls are visible.
 */
package com.fenletor.android.mezzo.mvi.viewModel.editDevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditWirelessDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditWirelessDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditWirelessDeviceUiState
import com.fenletor.android.mezzo.mvi.useCase.editDevice.EditWirelessDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.editDevice.Wireless
import com.fenletor.android.mezzo.useCases.IsTakeOnBoardUsesInScenesUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * When isEditAfterAdding is true, saving is enabled from the first state and stays enabled after
 * every edit, whatever the device holds.
 */
class EditWirelessDeviceViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val isEditAfterAdding: Boolean,
    private val editDeviceUseCase: EditWirelessDeviceUseCase,
    private val takeOnBoardUseCase: IsTakeOnBoardUsesInScenesUseCase,
    private val appConfigUseCase: GetAppConfigUseCase,
    private val viewStateHelper: AppConfigStateHelper
) : ViewModel(), ILoggable {

    /**
     * Copy of the device as fetched. It is the baseline for isSaveEnabled, for the unsaved-changes
     * warning on back and for skipping the update in saveDevice. It is set once, in init, and
     * stays null if the fetch fails.
     */
    private var originalDevice: Wireless? = null

    /**
     * Starts loading with no device, and with the mode, type and silent mode warning controls
     * hidden until the app config is observed.
     */
    private val _state = MutableStateFlow(
        EditWirelessDeviceUiState(
            device = null,
            isLoading = true,
            isSaveEnabled = isEditAfterAdding,
            viewStateChangeMode = ViewState.INVISIBLE,
            viewStateChangeType = ViewState.INVISIBLE,
            viewStateShowSilentModeWarning = ViewState.INVISIBLE
        )
    )
    /**
     * A channel created with default capacity is a rendezvous channel, so each send suspends until
     * the UI collects the effect. Through receiveAsFlow each effect reaches a single collector and
     * is not replayed.
     */
    private val _effect = Channel<EditWirelessDeviceEffect>()

    internal val state: StateFlow<EditWirelessDeviceUiState> = _state.asStateFlow()
    internal val effect: Flow<EditWirelessDeviceEffect> = _effect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) {
            val result = editDeviceUseCase.fetchDevice()
            // On success the device is published and loading ends before the baseline copy is
            // taken and config observation starts from this same fetched device.
            if (result is Result.Success) {
                val device = result.result
                _state.update { it.copy(device = device, isLoading = false) }
                originalDevice = device.copy()
                log("Fetched TWR[id:${device.modelId}, name:${device.name}]")
                startObserveAppConfig(device)
            }
            // The failure branch only sends the error dialog, so isLoading stays true and the
            // device stays null.
            result.exceptionOrNull()?.let { error ->
                log("Can't fetch TWR from DB", error)
                _effect.send(EditWirelessDeviceEffect.ShowCantFetchDeviceErrorDialog)
            }
        }
    }

    fun processAction(action: EditWirelessDeviceAction) {
        // Each action runs in its own coroutine on the dispatcher, so a handler that suspends,
        // such as saveDevice or changeGroup, does not hold back actions that arrive after it.
        viewModelScope.launch(dispatcher) {
            when (action) {
                is EditWirelessDeviceAction.ChangeSirenOption -> changeSirenOption(action.option)
                is EditWirelessDeviceAction.ChangeMode -> changeMode(action.mode)
                is EditWirelessDeviceAction.ChangeModeClicked -> changeModeClicked()
                is EditWirelessDeviceAction.ChangeTypeClicked -> changeTypeClicked()
                is EditWirelessDeviceAction.ChangeType -> changeType(action.type)
                is EditWirelessDeviceAction.BackPressed -> onBackPressed()
                is EditWirelessDeviceAction.DeleteDevice -> deleteDevice()
                is EditWirelessDeviceAction.SaveDevice -> saveDevice()
                is EditWirelessDeviceAction.ChangeGroup -> changeGroup(action.groupModelId)
                is EditWirelessDeviceAction.ChangeGroupClicked -> changeGroupClicked()
                is EditWirelessDeviceAction.ChangeRoom -> changeRoom(action.roomModelId)
                is EditWirelessDeviceAction.ChangeRoomClicked -> changeRoomClicked()
                is EditWirelessDeviceAction.ChangeIcon -> changeIcon(action.icon)
                is EditWirelessDeviceAction.ChangeName -> changeName(action.name)
            }
        }
    }

    private fun changeSirenOption(newOption: SirenOptionValue) {
        // The new device is built from the state read here, not from the value passed into update;
        // if no device is loaded, the option is dropped.
        val device = _state.value.device ?: return
        _state.update {
            val newDevice = device.copy(sirenOption = newOption)
            it.copy(
                device = newDevice,
                isSaveEnabled = isEditAfterAdding || originalDevice != newDevice
            )
        }
    }

    private fun changeMode(newMode: WirelessOption) {
        val device = _state.value.device ?: return
        _state.update {
            val newDevice = device.copy(mode = newMode)
            it.copy(
                device = newDevice,
                isSaveEnabled = isEditAfterAdding || originalDevice != newDevice
            )
        }
    }

    /**
     * Options come from the device's current type, so after changeType the dialog lists the new
     * type's options; nothing is sent if the device or its type is null.
     */
    private suspend fun changeModeClicked() {
        val options = _state.value.device?.type?.options?.toList() ?: return
        _effect.send(EditWirelessDeviceEffect.ShowChangeModeDialog(options))
    }

    /**
     * A device with isTakeOnBoard false goes straight to the type dialog. Otherwise the use case
     * is asked first, and the type dialog opens only when the device is not used in any scene; if
     * it is, the scene names are shown instead.
     */
    private suspend fun changeTypeClicked() {
        val device = _state.value.device ?: return
        if (!device.isTakeOnBoard) {
            _effect.send(EditWirelessDeviceEffect.ShowChangeTypeDialog)
            return
        }
        val result = try {
            Result.Success(takeOnBoardUseCase.isTakeOnBoardUsesInScenes(device.modelId))
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled coroutine stops here instead of showing
            // an error message.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            // The use case result is destructured into the used-in-scenes flag and the scene names
            // passed to the dialog.
            val (isUsedInScenes, sceneNames) = result.result
            if (isUsedInScenes) {
                _effect.send(EditWirelessDeviceEffect.ShowDeviceIsUsesInScenesDialog(sceneNames))
            } else {
                _effect.send(EditWirelessDeviceEffect.ShowChangeTypeDialog)
            }
        }
        result.exceptionOrNull()?.let { error ->
            log("Check is TWR used in scenes error", error)
            _effect.send(EditWirelessDeviceEffect.ShowMessage(UiText.StringResource(R.string.unknown_error)))
        }
    }

    private fun changeType(newType: WirelessType) {
        val device = _state.value.device ?: return
        _state.update {
            val newDevice = device.copy(type = newType)
            it.copy(
                device = newDevice,
                isSaveEnabled = isEditAfterAdding || originalDevice != newDevice
            )
        }
    }

    private suspend fun onBackPressed() {
        // Compares with the baseline through equals regardless of isEditAfterAdding. For example,
        // a device renamed and then renamed back matches the baseline again and leaves without the
        // warning.
        if (_state.value.device != null && _state.value.device != originalDevice) {
            _effect.send(EditWirelessDeviceEffect.ShowDeviceWasChangedWarning)
        } else {
            _effect.send(EditWirelessDeviceEffect.LeaveScreen)
        }
    }

    /**
     * Deletes by the device's number, not its modelId. On failure the message text comes from the
     * throwable, with unknown_error as fallback, and loading ends.
     */
    private suspend fun deleteDevice() {
        val device = _state.value.device ?: return
        // isLoading is set before the suspending call and cleared only on failure; on success it
        // stays true while the screen is left.
        _state.update { it.copy(isLoading = true) }
        val result = editDeviceUseCase.deleteDevice(device.number)
        if (result is Result.Success) {
            log("TWR[name:${device.name}] was successfully deleted")
            _effect.send(EditWirelessDeviceEffect.LeaveScreen)
        }
        result.exceptionOrNull()?.let { error ->
            log("Can't delete TWR[name:${device.name}]", error)
            _effect.send(EditWirelessDeviceEffect.ShowMessage(UiText.fromThrowable(error, R.string.unknown_error)))
            _state.update { it.copy(isLoading = false) }
        }
    }

    private suspend fun saveDevice() {
        val device = _state.value.device ?: return
        // An unchanged device leaves the screen without calling updateDevice, even when
        // isEditAfterAdding kept saving enabled.
        if (device == originalDevice) {
            log("TWR[name:${device.name}] update is not required")
            _effect.send(EditWirelessDeviceEffect.LeaveScreen)
            return
        }
        _state.update { it.copy(isLoading = true) }
        val result = editDeviceUseCase.updateDevice(device)
        if (result is Result.Success) {
            log("TWR[name:${device.name}] was successfully updated")
            _effect.send(EditWirelessDeviceEffect.LeaveScreen)
        }
        result.exceptionOrNull()?.let { error ->
            log("Update TWR[name:${device.name}] error", error)
            _effect.send(EditWirelessDeviceEffect.ShowMessage(UiText.fromThrowable(error, R.string.unknown_error)))
            _state.update { it.copy(isLoading = false) }
        }
    }

    /**
     * The group is looked up by its model id through the use case before it is set on the device;
     * if no device is loaded, the state keeps a null device.
     */
    private suspend fun changeGroup(groupModelId: Long) {
        val result = editDeviceUseCase.fetchGroup(groupModelId)
        if (result is Result.Success) {
            val group = result.result
            _state.update {
                // The whole device is compared, as for the other edits. A failed fetch leaves
                // state unchanged and is only logged.
                val newDevice = it.device?.copy(group = group)
                it.copy(
                    device = newDevice,
                    isSaveEnabled = isEditAfterAdding || originalDevice != newDevice
                )
            }
        }
        result.exceptionOrNull()?.let { error ->
            log("Can't fetch group with id:$groupModelId from DB", error)
        }
    }

    private suspend fun changeGroupClicked() {
        val device = _state.value.device ?: return
        // Sends -1L when the device has no group, together with the device name.
        _effect.send(
            EditWirelessDeviceEffect.MoveToChangeGroupScreen(device.group?.groupNumber ?: -1L, device.name)
        )
    }

    /**
     * Same lookup as changeGroup, applied to the room.
     */
    private suspend fun changeRoom(roomModelId: Long) {
        val result = editDeviceUseCase.fetchRoom(roomModelId)
        if (result is Result.Success) {
            val room = result.result
            // The whole device is compared, as for the other edits. A failed fetch leaves state
            // unchanged and is only logged.
            _state.update {
                val newDevice = it.device?.copy(room = room)
                it.copy(
                    device = newDevice,
                    isSaveEnabled = isEditAfterAdding || originalDevice != newDevice
                )
            }
        }
        result.exceptionOrNull()?.let { error ->
            log("Can't fetch room with id:$roomModelId from DB", error)
        }
    }

    private suspend fun changeRoomClicked() {
        val device = _state.value.device ?: return
        // Sends -1L when the device has no room.
        _effect.send(
            EditWirelessDeviceEffect.MoveToChangeRoomScreen(device.room?.roomNumber ?: -1L, device.name)
        )
    }

    /**
     * Unlike the siren, mode and type handlers, this reads the device inside update, so a null
     * device stays null and isSaveEnabled is computed against that null.
     */
    private fun changeIcon(newIcon: DeviceIcon) {
        _state.update {
            val newDevice = it.device?.copy(icon = newIcon)
            it.copy(
                device = newDevice,
                isSaveEnabled = isEditAfterAdding || originalDevice != newDevice
            )
        }
    }

    /**
     * Example: with isEditAfterAdding false, renaming to "A" gives length 1, below NAME_MIN_LENGTH
     * of 2, so saving stays disabled even though the device differs from the baseline; "AB"
     * enables it.
     */
    private fun changeName(newName: String) {
        _state.update {
            val newDevice = it.device?.copy(name = newName)
            it.copy(
                device = newDevice,
                // Saving a renamed device requires a name of at least the minimal length
                isSaveEnabled = isEditAfterAdding ||
                    (originalDevice != newDevice && newName.length >= NAME_MIN_LENGTH)
            )
        }
    }

    private fun startObserveAppConfig(device: Wireless) {
        // Collects every config emission for as long as the view model scope lives. Each emission
        // starts again from the device fetched in init, so values the user has set in state since
        // then are replaced by that device's values.
        viewModelScope.launch(dispatcher) {
            // Mode is kept only while changing mode is visible. Otherwise, or when the mode is
            // null, it becomes the first option of the fetched device's type, or null when that
            // type has no options.
            appConfigUseCase.getAppConfigFlow().collect { account ->
                val newMode = device.mode?.takeIf { account.canUseRepeaters }
                    ?: device.type?.options?.firstOrNull()
                // Type is kept only while changing type is visible. Otherwise, or when the type is
                // null, it becomes DOOR_SENSOR; the mode above is still chosen from the fetched
                // type, not from this one.
                val newType = device.type.takeIf { account.canUseZoneDetector }
                    ?: WirelessType.DOOR_SENSOR
                val newDevice = device.copy(
                    type = newType,
                    mode = newMode,
                    sirenOption = if (device.sirenOption?.canUseDisarmedBeep == true) {
                        // DISARMED is set only when the current siren option reports
                        // canUseDisarmedBeep. Any other option, including null, is kept.
                        SirenOptionValue.DISARMED
                    } else {
                        device.sirenOption
                    }
                )
                // originalDevice is not updated here, so when the config changes the type, mode or
                // siren option, isSaveEnabled turns true without any user edit.
                _state.update {
                    it.copy(
                        device = newDevice,
                        isSaveEnabled = isEditAfterAdding || originalDevice != newDevice,
                        viewStateChangeMode = account.viewStateChangeMode,
                        viewStateChangeType = account.viewStateChangeType,
                        viewStateShowSilentModeWarning = account.viewStateShowSilentModeWarning
                    )
                }
            }
        }
    }

    // What the app config lets the current user change on a TWR device: its type (wireless_types)
    // and its mode (additional_modes); the silent mode warning follows dialog_info.
    private val AccountEntity.viewStateChangeType: ViewState
        get() = viewStateHelper.selectState(devices.twr.wirelessTypes.state, ViewState.INVISIBLE)
    private val AccountEntity.viewStateChangeMode: ViewState
        get() = viewStateHelper.selectState(devices.twr.additionalModes.state, ViewState.INVISIBLE)
    private val AccountEntity.viewStateShowSilentModeWarning: ViewState
        get() = viewStateHelper.selectState(devices.twr.infoInDialog.state, ViewState.INVISIBLE)
    /**
     * Each access runs selectState again; only VISIBLE lets the fetched type, and in the next line
     * the fetched mode, be kept by the config observer.
     */
    private val AccountEntity.canUseZoneDetector: Boolean get() = viewStateChangeType == ViewState.VISIBLE
    private val AccountEntity.canUseRepeaters: Boolean get() = viewStateChangeMode == ViewState.VISIBLE

    companion object {
        /**
         * Minimum length a new name needs before changeName enables saving, unless
         * isEditAfterAdding is true.
         */
        private const val NAME_MIN_LENGTH = 2

        const val NAME_MAX_LENGTH = 16
    }
}
