/*
 * Drives the edit screen for a single Z-Wave device: it loads the device model by its id, maps it
 * and its room, group and sub-devices into a screen DTO, and keeps that DTO, visibility flags and
 * a progress dialog in one state flow. User edits change the DTO and recompute whether saving is
 * enabled by comparing it with a snapshot taken after loading. Commands such as save,
 * re-interview, health check, failed-node removal, routing update and delete each call a use case
 * and wrap thrown errors into a Result. Failures are logged and reported through one-shot effects
 * sent over a channel, and every action arrives through processAction in its own coroutine.
 */
package com.fenletor.android.mezzo.mvi.viewModel.editDevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.utils.ZwDeviceDefaultNameResolver
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.utils.description.IZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceUiState
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ProgressDialog
import com.fenletor.android.mezzo.mvi.mvi.editDevice.SecurityOption
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ZWaveDeviceDto
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ZWaveDeviceGroupDto
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ZWaveDeviceRoomDto
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetRoomsGroupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.CheckZWaveDeviceStateUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.DeleteZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.EditZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.GetZWaveDeviceAdditionalInfoUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.GetZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.IsZWaveUsedInSceneUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ReinterviewZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.RemoveFailedZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveDeviceNeighborUpdateUseCase
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.presenter.zwavedetails.ZWaveDeviceWakeUpHelper
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the screen state and effect channel for the one device named by modelId. isEditAfterAdding
 * keeps saving enabled even when nothing changed, and wakeUpHelper is exposed internally beside
 * the use cases that carry out each command.
 */
class EditZWaveDeviceViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val modelId: Long,
    private val isEditAfterAdding: Boolean,
    private val stringProvider: StringProvider,
    internal val wakeUpHelper: ZWaveDeviceWakeUpHelper,
    private val deviceDescriptionProvider: IZWaveDeviceDescriptionProvider,
    private val defaultNameResolver: ZwDeviceDefaultNameResolver,
    private val getZWaveDeviceUseCase: GetZWaveDeviceUseCase,
    private val getRoomGroupUseCase: GetRoomsGroupsUseCase,
    private val getZWaveInfoUseCase: GetZWaveDeviceAdditionalInfoUseCase,
    private val editZWaveUseCase: EditZWaveDeviceUseCase,
    private val reinterviewUseCase: ReinterviewZWaveDeviceUseCase,
    private val checkZWaveDeviceStateUseCase: CheckZWaveDeviceStateUseCase,
    private val removeFailedDeviceUseCase: RemoveFailedZWaveDeviceUseCase,
    private val nodeNeighborUpdateUseCase: ZWaveDeviceNeighborUpdateUseCase,
    private val deleteDeviceUseCase: DeleteZWaveDeviceUseCase,
    private val isUsedInScenes: IsZWaveUsedInSceneUseCase,
) : ViewModel(), ILoggable {

    /**
     * Snapshot of the DTO as loaded or re-interviewed, including room and group once they resolve;
     * checkIsDeviceChanged compares the live DTO against it. It stays null until a fetch succeeds,
     * so before that any DTO counts as changed.
     */
    private var originalDevice: ZWaveDeviceDto? = null

    /**
     * Placeholder state shown until fetchDevice fills it: modelId and number of -1, an empty name,
     * no room or group, every optional row invisible and saving disabled. The title is formatted
     * with the literal "Device" until the real name is known.
     */
    internal val _state = MutableStateFlow(
        EditZWaveDeviceUiState(
            device = ZWaveDeviceDto(
                modelId = -1L,
                icon = DeviceIcon.UNKNOWN,
                name = "",
                number = -1,
                room = null,
                group = null,
                securityOption = SecurityOption.NO_OPTION,
                subDevices = listOf(),
            ),
            title = stringProvider.getString(R.string.edit_device_title, "Device"),
            progress = null,
            isSaveEnabled = false,
            isWaitingForWakeUp = false,
            isInterviewComplete = true,
            false,
            interviewVisibility = ViewState.INVISIBLE,
            multichannelVisibility = ViewState.INVISIBLE,
            securityOptionItem = ItemState(
                title = UiText.StringResource(SecurityOption.NO_OPTION.title),
                state = ViewState.INVISIBLE
            ),
            batteryVisibility = ViewState.INVISIBLE,
        )
    )

    internal val state = _state.asStateFlow()

    /**
     * Default rendezvous channel, so each send suspends the sending coroutine until the screen
     * receives the effect.
     */
    internal val _effect = Channel<EditZWaveDeviceEffect>()

    /**
     * receiveAsFlow hands each effect to only one collector, so an effect is consumed once instead
     * of being replayed the way state is.
     */
    internal val effect = _effect.receiveAsFlow()


    init {
        // Loading starts as soon as the view model is built; passing false means only
        // isEditAfterAdding can enable saving right after the load.
        fetchDevice(false)
    }

    /**
     * viewModelScope is already cancelled by the time onCleared runs, so cancelling a pending
     * exclusion uses a fresh scope on the dispatcher. That job is tied to no lifecycle and only
     * logs a failure, since no screen is left to show it.
     */
    override fun onCleared() {
        super.onCleared()
        // There is nothing to cancel unless the controller is still in exclude mode.
        if( ! deleteDeviceUseCase.isInExcludeMode()) {
            return
        }

        CoroutineScope(dispatcher).launch {
            val exclusionCanceledResult = try {
                deleteDeviceUseCase.cancelIncludeExclude()
                Result.Success(Unit)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally instead of being logged
                // as a failure; the same pattern guards every use-case call below.
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            exclusionCanceledResult.exceptionOrNull()?.let {
                log("Cancel include/exclude failed", it)
            }
        }
    }

    fun processAction(action: EditZWaveDeviceAction) {
        // Each call launches its own coroutine and returns at once, so two actions can run at the
        // same time and interleave their state updates.
        viewModelScope.launch(dispatcher) { processActionLambda(action) }
    }

    /**
     * Sends the live DTO, not the snapshot, so every field is written whether or not it changed.
     */
    internal suspend fun editDevice() {
        // The progress dialog goes up and Save is disabled before the call, so the screen has no
        // enabled Save while the changes are pending.
        _state.update { it.copy(
            progress = ProgressDialog(R.string.replace_please_wait),
            isSaveEnabled = false)
        }
        val editResult = try {
            val device = state.value.device
            // toChanges flattens the DTO: the icon becomes its code, and a missing room or group
            // becomes number 0.
            editZWaveUseCase.editDevice(device.toChanges())
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // On success the progress dialog is left up and Save stays disabled; only the
        // DeviceEditedSuccessfully effect is sent.
        if (editResult is Result.Success) {
            _effect.send(EditZWaveDeviceEffect.DeviceEditedSuccessfully)
        }
        // Returns here on success; the rest clears the dialog and re-enables Save so the user can
        // retry after seeing the message.
        val error = editResult.exceptionOrNull() ?: return
        log("Update zWave error", error)
        val message = UiText.fromThrowable(error, R.string.unknown_error)
        _effect.send(EditZWaveDeviceEffect.ShowMessage(message))
        _state.update { it.copy(
            progress = null,
            isSaveEnabled = true) }
    }

    /**
     * Equal names are ignored, so retyping the same text does not touch state; any real change
     * re-runs the save-enabled check.
     */
    internal fun changeName(newName: String) {
        val oldName = _state.value.device.name
        if (oldName != newName) {
            _state.update { it.copy(device = it.device.copy(name = newName)) }
            checkIsDeviceChanged()
        }
    }


    internal fun changeIcon(newIcon: DeviceIcon) {
        val oldIcon = _state.value.device.icon
        if (oldIcon != newIcon) {
            _state.update { it.copy(device = it.device.copy(icon = newIcon)) }
            checkIsDeviceChanged()
        }
    }

    /**
     * Sub-device lists are applied without an equality check, so Save is recomputed on every call.
     */
    internal fun changeSubDevices(subDevices: List<SubDeviceDto>) {
        _state.update { it.copy(device = it.device.copy(subDevices = subDevices)) }
        checkIsDeviceChanged()
    }

    /**
     * Resolves a picked group by model id, calling the lookup with true here and false for rooms,
     * and casts the result to Group. Picking the group already set returns early, and a failed
     * lookup leaves the current group unchanged and shows a generic error.
     */
    internal suspend fun changeGroup(groupId: Long) {
        val oldGroupId = _state.value.device.group?.modelId
        if (oldGroupId == groupId) {
            return
        }

        val roomResult = getRoomGroupUseCase.getRoomGroupByModelId(groupId, true)
        if (roomResult is Result.Success) {
            // A successful lookup may carry null, which clears the group instead of failing.
            val updatedGroup = (roomResult.result as Group?)?.toDto()
            _state.update { it.copy(device = it.device.copy(group = updatedGroup)) }
            checkIsDeviceChanged()
        }
        val error = roomResult.exceptionOrNull()
        if (error != null) {
            log("Get group from DB error: $error")
            _effect.send(
                EditZWaveDeviceEffect.ShowMessage(
                    UiText.StringResource(R.string.unknown_error)
                )
            )
        }
    }

    /**
     * Same flow as changeGroup but for rooms: it compares by model id, looks up with false, casts
     * to Room and shows a generic error if the lookup fails.
     */
    internal suspend fun changeRoom(roomId: Long) {
        val oldRoomGroupId = _state.value.device.room?.modelId
        if (oldRoomGroupId == roomId) {
            return
        }

        val roomResult = getRoomGroupUseCase.getRoomGroupByModelId(roomId, false)
        if (roomResult is Result.Success) {
            val updatedRoom = (roomResult.result as Room?)?.toDto()
            _state.update { it.copy(device = it.device.copy(room = updatedRoom)) }
            checkIsDeviceChanged()
        }
        val error = roomResult.exceptionOrNull()
        if (error != null) {
            log("Get room from DB error: $error")
            _effect.send(
                EditZWaveDeviceEffect.ShowMessage(
                    UiText.StringResource(R.string.unknown_error)
                )
            )
        }
    }

    /**
     * Picking an option also forces the security row visible and retitles it, even if
     * processDevice had hidden it.
     */
    internal fun changeSecurityOption(newOption: SecurityOption) {
        val oldSecurityOption = _state.value.device.securityOption
        if (oldSecurityOption != newOption) {
            _state.update { it.copy(
                device = it.device.copy(securityOption = newOption),
                securityOptionItem = ItemState(
                    title = UiText.StringResource(newOption.title),
                    state = ViewState.VISIBLE
                ))
            }
            checkIsDeviceChanged()
        }
    }

    /**
     * Applies a freshly loaded or re-interviewed model to state. Interview-dependent rows show
     * only once the interview is complete; e.g. an incomplete multichannel device hides both the
     * interview and multichannel rows. The DTO built here has no room or group yet, so getGroup
     * and getRoom must run afterwards to fill them.
     */
    private fun processDevice(device: ZWaveDevice) {
        val isInterviewComplete = device.isInterviewComplete
        val interviewVisibility = if (device.isInterviewComplete) {
            ViewState.VISIBLE
        } else {
            ViewState.INVISIBLE
        }

        val multichannelVisibility = if (device.isInterviewComplete && device.isMultichannel) {
            ViewState.VISIBLE
        } else {
            ViewState.INVISIBLE
        }

        // Security row: with alarm data that can be added and a complete interview it is visible,
        // titled with the stored option when already added and with NO_OPTION otherwise. In every
        // other case, missing alarm data included, it is hidden with an empty title.
        val securityOptionItem = device.alarmSystemData?.let {
            if (device.isInterviewComplete && it.canBeAdded) {
                val title = if (it.isAdded) {
                    SecurityOption.fromWirelessOption(it.option)
                } else {
                    SecurityOption.NO_OPTION
                }.title
                return@let ItemState(
                    title = UiText.StringResource(title),
                    state = ViewState.VISIBLE,
                )
            }

            return@let ItemState(
                title = UiText.StringResource(R.string.empty),
                state = ViewState.INVISIBLE
            )
        } ?: ItemState(
            title = UiText.StringResource(R.string.empty),
            state = ViewState.INVISIBLE
        )

        // The battery row depends only on the battery flag, not on the interview.
        val batteryVisibility = if (device.isBatteryOperated) {
            ViewState.VISIBLE
        } else {
            ViewState.INVISIBLE
        }

        // Replaces the whole device DTO, discarding any unsaved edits in it, and rebuilds the
        // title from the model's name.
        _state.update {
            it.copy(
                device = device.toDto(),
                title = stringProvider.getString(R.string.edit_device_title, device.name),
                isInterviewComplete = isInterviewComplete,
                interviewVisibility = interviewVisibility,
                multichannelVisibility = multichannelVisibility,
                securityOptionItem = securityOptionItem,
                batteryVisibility = batteryVisibility,
            )
        }
    }

    /**
     * Looks a room up by its number, not its model id, and writes it into both the live DTO and
     * originalDevice, so the resolved room is not seen as a user change. originalDevice is set
     * inside the update lambda, which may rerun under contention, leaving it equal to the device
     * finally stored. A failed lookup is only logged and leaves the room as it was.
     */
    private suspend fun getRoom(roomNumber: Long) {
        val roomResult = getRoomGroupUseCase.getRoomGroupByNumber(roomNumber, false)
        if (roomResult is Result.Success) {
            val room = roomResult.result as Room?
            _state.update {
                val device = it.device.copy(room = room?.toDto())
                originalDevice = device.copy()
                it.copy(device = device)
            }
        }
        roomResult.exceptionOrNull()?.let {
            log("Get room from DB error: $it")
        }
    }

    /**
     * Mirror of getRoom for the group. Because each copies the current DTO, calling getGroup and
     * then getRoom leaves originalDevice holding both the group and the room.
     */
    private suspend fun getGroup(groupNumber: Long) {
        val groupResult = getRoomGroupUseCase.getRoomGroupByNumber(groupNumber, true)
        if (groupResult is Result.Success) {
            val group = groupResult.result as Group?
            _state.update {
                val device = it.device.copy(group = group?.toDto())
                originalDevice = device.copy()
                it.copy(device = device)
            }
        }
        groupResult.exceptionOrNull()?.let {
            log("Get group from DB error: $it")
        }
    }

    /**
     * Collects the additional-info flow without using its values, in a separate coroutine so
     * fetchDevice does not wait on it; collection lasts until the flow completes or viewModelScope
     * is cancelled.
     */
    private fun collectAdditionalInfo(deviceModelId: Long) {
        viewModelScope.launch(dispatcher) {
            getZWaveInfoUseCase.getAdditionalInfoFlow(deviceModelId).collect()
        }
    }

    /**
     * Sends the current room number, or -1 when no room is set, together with the device name in
     * the change-room effect.
     */
    internal suspend fun changeRoomClicked() {
        with(requireNotNull(_state.value.device)) {
            _effect.send(
                EditZWaveDeviceEffect.MoveToChangeRoomScreen(
                    room?.number ?: -1L,
                    name
                )
            )
        }
    }

    /**
     * Same as changeRoomClicked for groups, with -1 meaning no group.
     */
    internal suspend fun changeGroupClicked() {
        with(requireNotNull(_state.value.device)) {
            _effect.send(
                EditZWaveDeviceEffect.MoveToChangeGroupScreen(
                    group?.number ?: -1L,
                    name
                )
            )
        }
    }

    /**
     * Save is enabled when the live DTO is not equal to the snapshot or when the screen opened
     * right after adding. For example, renaming a device and then typing the old name back makes
     * the DTO equal again, so Save turns off unless isEditAfterAdding is true.
     */
    private fun checkIsDeviceChanged() {
        val isSaveEnabled = originalDevice != state.value.device || isEditAfterAdding
        _state.update { it.copy(isSaveEnabled = isSaveEnabled) }
    }

    /**
     * Re-interviews the device. On success the new model takes the name, icon, room and group now
     * in the DTO, so unsaved edits survive; it becomes the new snapshot and is applied to state
     * with Save enabled. Room and group are carried by number with 0 for none; e.g. a DTO without
     * a room gives roomId 0, and getRoom then looks up number 0.
     */
    internal suspend fun startReinterview() {
        val device = requireNotNull(_state.value.device)

        _state.update { it.copy(
            progress = ProgressDialog(R.string.replace_please_wait),
        ) }

        val reinterviewResult = try {
            Result.Success(reinterviewUseCase.startReinterview(device.modelId))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (reinterviewResult is Result.Success) {
            val reInterviewedDevice = reinterviewResult.result
            log("Re-interview complete")
            reInterviewedDevice.name = device.name
            reInterviewedDevice.iconCode = device.icon.code
            reInterviewedDevice.roomId = device.room?.number?.toInt() ?: 0
            reInterviewedDevice.groupId = device.group?.number?.toInt() ?: 0

            // The snapshot is taken before processDevice; getGroup and getRoom then refresh it
            // with the resolved room and group.
            originalDevice = reInterviewedDevice.toDto()
            processDevice(reInterviewedDevice)
            getGroup(reInterviewedDevice.groupId.toLong())
            getRoom(reInterviewedDevice.roomId.toLong())

            // Save is forced on here although the snapshot now matches the DTO, so the comparison
            // in checkIsDeviceChanged applies only from the next edit.
            _state.update { it.copy(
                progress = null,
                isSaveEnabled = true) }
        }
        val error = reinterviewResult.exceptionOrNull() ?: return
        // -2039: the device is asleep, re-interview is repeated after it wakes up
        if (error is CommandFailedException && error.errorCode == -2039) {
            // The helper is given a callback that restarts the re-interview on wake-up; until then
            // the progress dialog is replaced by the waiting flag.
            wakeUpHelper.waitDeviceWakeUp(device.modelId, ::onDeviceWakeUpReInterview)

            _state.update { it.copy(
                progress = null,
                isWaitingForWakeUp = true) }
        } else {
            log("Re-interview error", error)

            val message = UiText.fromThrowable(error, R.string.unknown_error)
            _state.update { it.copy(progress = null) }
            _effect.send(EditZWaveDeviceEffect.ShowMessage(message))
        }
    }

    /**
     * Runs in its own coroutine because the helper invokes a plain function. It swaps the waiting
     * flag back for the progress dialog and repeats the whole re-interview, which can wait again
     * if the device is still asleep.
     */
    private fun onDeviceWakeUpReInterview() {
        viewModelScope.launch(dispatcher) {
            _state.update { it.copy(
                progress = ProgressDialog(R.string.replace_please_wait),
                isWaitingForWakeUp = false
            ) }

            startReinterview()
        }
    }

    /**
     * Asks the controller for the node's state by device number. A failed node and an asleep node
     * (-2039, as in startReinterview) both lead to ShowDeviceStateCheckedDialog, with false and
     * true as its first argument. A healthy node gets a short message, any other error gets its
     * own message, and the progress dialog is cleared on every path.
     */
    internal suspend fun checkDeviceState() {
        _state.update { it.copy(progress = ProgressDialog(R.string.zw_edit_progress_msg_check_state)) }

        val checkResult = try {
            Result.Success(checkZWaveDeviceStateUseCase.checkDeviceState(_state.value.device.number))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (checkResult is Result.Success) {
            if (checkResult.result.isFailed) {
                _effect.send(
                    EditZWaveDeviceEffect.ShowDeviceStateCheckedDialog(
                        false,
                        _state.value.device.modelId
                    )
                )
            } else {
                _effect.send(
                    EditZWaveDeviceEffect.ShowMessage(
                        UiText.StringResource(R.string.zwave_edit_device_is_healthy)
                    )
                )
            }
        }
        val error = checkResult.exceptionOrNull()
        if (error != null) {
            log("Check device state error: $error")
            if (error is CommandFailedException && error.errorCode == -2039) {
                _effect.send(
                    EditZWaveDeviceEffect.ShowDeviceStateCheckedDialog(
                        true,
                        _state.value.device.modelId
                    )
                )
            } else {
                val message = UiText.fromThrowable(error, R.string.unknown_error)
                _effect.send(EditZWaveDeviceEffect.ShowMessage(message))
            }
        }
        _state.update { it.copy(progress = null) }
    }

    /**
     * Refuses to remove a device used in scenes, showing an error dialog with no progress dialog.
     * Otherwise it removes the failed node by model id, then moves back on success or shows the
     * error, clearing the dialog in both cases.
     */
    internal suspend fun removeAsBadDevice() {
        if(isUsedInScenes.isZWaveDeviceUsedInScenes(_state.value.device.modelId)) {
            _effect.send(
                EditZWaveDeviceEffect.ShowErrorDialog(
                    R.string.confirmations_device_used_scene,
                    false
                )
            )

            return
        }

        _state.update { it.copy(progress = ProgressDialog(R.string.zw_edit_progress_msg_remove)) }

        val removeResult = try {
            removeFailedDeviceUseCase.removeFailedDevice(_state.value.device.modelId)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (removeResult is Result.Success) {
            _state.update { it.copy(progress = null) }
            _effect.send(EditZWaveDeviceEffect.MoveBack)
        }
        val error = removeResult.exceptionOrNull()
        if (error != null) {
            log("Remove failed device error: $error")
            _state.update { it.copy(progress = null) }

            val message = UiText.fromThrowable(error, R.string.unknown_error)
            _effect.send(EditZWaveDeviceEffect.ShowMessage(message))
        }
    }

    /**
     * Starts a neighbor update for the node by device number. Success is silent apart from closing
     * the dialog, while a failure is logged and shown.
     */
    internal suspend fun updateNodeNeighborRouting() {
        _state.update { it.copy(
            progress = ProgressDialog(R.string.new_devices_routing_update_started)
        ) }

        val updateResult = try {
            nodeNeighborUpdateUseCase.nodeNeighborUpdate(_state.value.device.number)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        val error = updateResult.exceptionOrNull()
        if (error != null) {
            log("Node neighbor update error: $error")
            val message = UiText.fromThrowable(error, R.string.unknown_error)
            _effect.send(EditZWaveDeviceEffect.ShowMessage(message))
        }
        _state.update { it.copy(progress = null) }
    }

    /**
     * Deletion is blocked for a device used in scenes. Otherwise the delete dialog is shown while
     * the device is removed, and on success the screen moves back. Error -2004 goes to
     * deleteDeviceModel; any other error closes the dialog, shows the message and, if exclude mode
     * is still active, cancels it.
     */
    internal suspend fun deleteDevice() {
        if(isUsedInScenes.isZWaveDeviceUsedInScenes(_state.value.device.modelId)) {
            _effect.send(
                EditZWaveDeviceEffect.ShowErrorDialog(
                    R.string.confirmations_device_used_scene,
                    false
                )
            )
            return
        }

        _effect.send(EditZWaveDeviceEffect.ShowDeleteDeviceDialog)

        val deleteResult = try {
            deleteDeviceUseCase.deleteDevice(_state.value.device.modelId)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (deleteResult is Result.Success) {
            _effect.send(EditZWaveDeviceEffect.MoveBack)
        }
        val error = deleteResult.exceptionOrNull() ?: return
        log("Delete device error", error)
        // -2004: the device is already gone from the controller, only the model is removed
        if (error is CommandFailedException && error.errorCode == -2004) {
            deleteDeviceModel()
        } else {
            _effect.send(EditZWaveDeviceEffect.DismissDeleteDeviceDialog)
            val message = UiText.fromThrowable(error, R.string.unknown_error)
            _effect.send(EditZWaveDeviceEffect.ShowMessage(message))

            if( ! deleteDeviceUseCase.isInExcludeMode()) {
                return
            }
            cancelDeviceDeleting()
        }
    }

    /**
     * Removes the stored model by model id; a failure here is only logged, and the screen moves
     * back either way.
     */
    private suspend fun deleteDeviceModel() {
        val deleteResult = try {
            deleteDeviceUseCase.deleteDeviceModel(_state.value.device.modelId)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        deleteResult.exceptionOrNull()?.let {
            log("Delete device model error: $it")
        }
        _effect.send(EditZWaveDeviceEffect.MoveBack)
    }

    /**
     * Does nothing outside exclude mode; a failed cancel is logged and shown, with no change to
     * state.
     */
    internal suspend fun cancelDeviceDeleting() {
        if( ! deleteDeviceUseCase.isInExcludeMode()) {
            return
        }

        val cancelResult = try {
            deleteDeviceUseCase.cancelIncludeExclude()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        val error = cancelResult.exceptionOrNull()
        if (error != null) {
            log("Cancel IncludeExclude error: $error")
            val message = UiText.fromThrowable(error, R.string.unknown_error)
            _effect.send(EditZWaveDeviceEffect.ShowMessage(message))
        }

    }

    /**
     * Room and group stay null here because the model holds only their numbers; getRoom and
     * getGroup resolve them. The security option comes from alarm data whether or not it is added,
     * with NO_OPTION when there is none, and missing sub-devices map to an empty list.
     */
    private fun ZWaveDevice.toDto(): ZWaveDeviceDto {
        return ZWaveDeviceDto(
            modelId = id,
            name = name,
            icon = icon,
            number = deviceNumber,
            room = null,
            group = null,
            securityOption = alarmSystemData?.let {
                SecurityOption.fromWirelessOption(it.option)
            } ?: SecurityOption.NO_OPTION,
            subDevices = this.subDevices?.map { it.toDto() } ?: listOf()
        )
    }

    private fun Group.toDto(): ZWaveDeviceGroupDto {
        return ZWaveDeviceGroupDto(
            modelId = id,
            number = number,
            name = name
        )
    }

    private fun Room.toDto(): ZWaveDeviceRoomDto {
        return ZWaveDeviceRoomDto(
            modelId = id,
            number = number,
            name = name
        )
    }

    /**
     * A missing room or group becomes number 0 in the change request, the same 0 that
     * startReinterview uses for none.
     */
    private fun ZWaveDeviceDto.toChanges(): EditZWaveDeviceUseCase.ZWaveDeviceChanges {
        return EditZWaveDeviceUseCase.ZWaveDeviceChanges(
            modelId,
            name,
            icon.code,
            room?.number ?: 0L,
            group?.number ?: 0L,
            securityOption,
            subDevices
        )
    }

    /**
     * Builds the row for one sub-device. The description is looked up from its generic and
     * specific type with 0 as the first type field, the icon follows the sub-device id, and the
     * default name comes from its number and type.
     */
    private fun ZWaveSubDevice.toDto(): SubDeviceDto {
        return SubDeviceDto(
            name,
            id,
            subDeviceNumber,
            deviceDescriptionProvider.getZWaveDeviceDescription(
                IZWaveDeviceDescriptionProvider.ZWType(
                    0,
                    zwType.generic,
                    zwType.specific
                ),
            ),
            parentDeviceId,
            getIconForWallController(this),
            isHidden,
            defaultNameResolver.getZwaveSubDeviceDefaultName(
                subDeviceNumber,
                zwType
            )
        )
    }

    /**
     * Picks one of four corner icons by id: (id + 3) % 4 maps id 1 to index 0, id 2 to 1, id 3 to
     * 2 and id 4 to 3, and the cycle repeats every four ids.
     */
    private fun getIconForWallController(device: ZWaveSubDevice): Int {
        val icons = arrayOf(
            R.drawable.ic_icon_top_left_corner,
            R.drawable.ic_icon_right_upper_corner,
            R.drawable.ic_icon_lower_left_corner,
            R.drawable.ic_icon_lower_right_corner,
        )

        return icons[(device.id.toInt() + 3) % 4]
    }

    /**
     * Loads the device by modelId and, if found, snapshots it, applies it, resolves group then
     * room and starts collecting additional info. A null result is turned into an exception, so a
     * missing device takes the same path as a failed fetch and shows an error dialog with true as
     * its second argument. The last update always clears progress and sets Save from the two flags
     * alone, without comparing against the snapshot; e.g. false and false leave Save disabled.
     */
    internal fun fetchDevice(isEditAfterReplacing: Boolean) {
        viewModelScope.launch(dispatcher) {
            _state.update { it.copy(progress = ProgressDialog(R.string.replace_please_wait)) }

            val fetchResult = try {
                Result.Success(
                    getZWaveDeviceUseCase.fetchDevice(modelId)
                        ?: throw IllegalStateException("Device with id: $modelId is not found in DB")
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            if (fetchResult is Result.Success) {
                val device = fetchResult.result
                log("Editing device[id:${modelId}, name:${device.name}, number:${device.deviceNumber}]")
                originalDevice = device.toDto()

                processDevice(device)
                getGroup(device.groupId.toLong())
                getRoom(device.roomId.toLong())
                collectAdditionalInfo(device.id)
            }
            val error = fetchResult.exceptionOrNull()
            if (error != null) {
                log("Fetch device error: $error")
                _effect.send(
                    EditZWaveDeviceEffect.ShowErrorDialog(
                        R.string.unknown_error,
                        true
                    )
                )
            }
            _state.update { previous ->
                previous.copy(
                    progress = null,
                    isSaveEnabled = isEditAfterReplacing || isEditAfterAdding
                )
            }
        }
    }
}
