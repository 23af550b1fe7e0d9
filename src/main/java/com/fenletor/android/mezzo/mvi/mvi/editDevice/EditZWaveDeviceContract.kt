/*
 * Messages of a Z-Wave device edit screen. ZWaveDeviceDto holds the editable device with its
 * optional room and group; the view sends edits, reinterview, replace, neighbour update and delete
 * steps, and the view model publishes EditZWaveDeviceUiState and one-time effects. Sub-device
 * edits leave through OpenChangeSubDevicesScreen, which wraps the endpoints in a
 * ZWaveSubDevicesChangesBundle, and come back as ChangeSubDevices.
 */
package com.fenletor.android.mezzo.mvi.mvi.editDevice

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/**
 * Rooms and groups have the same fields but separate types, so one cannot be passed where the
 * other is expected.
 */
data class ZWaveDeviceRoomDto(val modelId: Long, val number: Long, val name: String)

data class ZWaveDeviceGroupDto(val modelId: Long, val number: Long, val name: String)

/**
 * room and group may be null and must be checked before use.
 */
data class ZWaveDeviceDto(
    val modelId: Long,
    val icon: DeviceIcon,
    val name: String,
    val number: Long,
    val room: ZWaveDeviceRoomDto?,
    val group: ZWaveDeviceGroupDto?,
    val securityOption: SecurityOption,
    val subDevices: List<SubDeviceDto>
)

/** A progress dialog showing the given message. */
data class ProgressDialog(@StringRes val messageRes: Int)

/** The endpoints handed to and back from the sub-devices screen (read back with getSerializable). */
data class ZWaveSubDevicesChangesBundle(val changes: List<SubDeviceDto>) : java.io.Serializable

data class EditZWaveDeviceUiState(
    val device: ZWaveDeviceDto,
    val title: String,
    val progress: ProgressDialog?,
    val isSaveEnabled: Boolean,
    val isWaitingForWakeUp: Boolean,
    val isInterviewComplete: Boolean,
    val isDeviceChecked: Boolean,
    val interviewVisibility: ViewState,
    val multichannelVisibility: ViewState,
    val securityOptionItem: ItemState,
    val batteryVisibility: ViewState,
) {
    /**
     * These getters are aliases of constructor fields; copy() and equals use only the constructor
     * fields.
     */
    val isSaveButtonEnabled: Boolean get() = isSaveEnabled
    val isInterviewPassed: Boolean get() = isInterviewComplete
    val isSleepingModeDialogVisible: Boolean get() = isWaitingForWakeUp
    val multichannelItemViewState: ViewState get() = multichannelVisibility
    /** Neighbour update is offered once the device is interviewed. */
    val nodeNeighbourUpdateItemViewState: ViewState get() = interviewVisibility
    /**
     * Null when progress is null, otherwise its message string resource.
     */
    val progressDialogToDisplay: Int? get() = progress?.messageRes
    /**
     * Builds a new SecurityOptionsItemState from securityOptionItem's title and state on each
     * read; repeated reads are equal but not the same instance.
     */
    val securityOptionsItemState: SecurityOptionsItemState
        get() = SecurityOptionsItemState(securityOptionItem.title, securityOptionItem.state)

    data class SecurityOptionsItemState(val title: UiText, val state: ViewState)
}

/**
 * Several edits come as a tap object plus a class with the chosen value, as with
 * ChangeGroupClicked and ChangeGroup.
 */
sealed class EditZWaveDeviceAction {
    object SaveClicked : EditZWaveDeviceAction()
    data class ChangeIcon(val newIcon: DeviceIcon) : EditZWaveDeviceAction()
    data class ChangeName(val newName: String) : EditZWaveDeviceAction()
    data class ChangeGroup(val groupModelId: Long) : EditZWaveDeviceAction()
    data class ChangeRoom(val roomModelId: Long) : EditZWaveDeviceAction()
    data class ChangeSecurityOption(val option: SecurityOption) : EditZWaveDeviceAction()
    object ChangeGroupClicked : EditZWaveDeviceAction()
    object ChangeRoomClicked : EditZWaveDeviceAction()
    object RemoveReplaceClicked : EditZWaveDeviceAction()
    object DetailsClicked : EditZWaveDeviceAction()
    object StartReinterview : EditZWaveDeviceAction()
    object StopWaitSleepingDevice : EditZWaveDeviceAction()
    object ChangeSubDevicesClicked : EditZWaveDeviceAction()
    data class ChangeSubDevices(val subDevices: List<SubDeviceDto>) : EditZWaveDeviceAction()
    object RemoveAsBadDevice : EditZWaveDeviceAction()
    object DeviceReplacedSuccessfully : EditZWaveDeviceAction()
    object NodeNeighborUpdateClicked : EditZWaveDeviceAction()
    object DeleteClicked : EditZWaveDeviceAction()
    object CancelDeleteClicked : EditZWaveDeviceAction()
}

sealed class EditZWaveDeviceEffect {
    data class ShowMessage(val message: UiText) : EditZWaveDeviceEffect()
    data class ShowErrorDialog(@StringRes val messageResId: Int, val isNavigateBackRequired: Boolean) : EditZWaveDeviceEffect()
    /**
     * Group and room screens are opened with a number, while ChangeGroup and ChangeRoom carry a
     * model id; ZWaveDeviceRoomDto and ZWaveDeviceGroupDto hold both.
     */
    data class MoveToChangeGroupScreen(val groupNumber: Long, val deviceName: String) : EditZWaveDeviceEffect()
    data class MoveToChangeRoomScreen(val roomNumber: Long, val deviceName: String) : EditZWaveDeviceEffect()
    object DeviceEditedSuccessfully : EditZWaveDeviceEffect()
    data class MoveToDetailsScreen(val deviceId: Long, val deviceName: String) : EditZWaveDeviceEffect()
    data class OpenChangeSubDevicesScreen(val deviceId: Long, val changes: ZWaveSubDevicesChangesBundle) : EditZWaveDeviceEffect()
    data class ShowDeviceStateCheckedDialog(val isDeviceSleeping: Boolean, val deviceModelId: Long) : EditZWaveDeviceEffect()
    object MoveBack : EditZWaveDeviceEffect()
    /**
     * Pairs with DismissDeleteDeviceDialog; the view has to handle both.
     */
    object ShowDeleteDeviceDialog : EditZWaveDeviceEffect()
    object DismissDeleteDeviceDialog : EditZWaveDeviceEffect()
}
