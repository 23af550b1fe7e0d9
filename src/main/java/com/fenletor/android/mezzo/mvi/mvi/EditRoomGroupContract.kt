/*
 * Declares the room or group editing screen's contract. The state stores the device list, a
 * loading flag, the set's number, the fab's view state and an error flag. Its read-only aliases
 * are derived from those fields. Actions cover going back, saving with the typed name, and adding,
 * opening and removing devices. Effects navigate, show messages, and drive the delete confirmation
 * and progress dialogs.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/** number is the room or group number on the hub, known once the edited set is loaded. */
data class EditRoomGroupUiState(
    val deviceList: List<DeviceDto>,
    val isLoading: Boolean,
    val number: Long?,
    val fabState: ViewState,
    val showError: Boolean
) {
    val devices: List<DeviceDto> get() = deviceList
    val roomGroupNumber: Long? get() = number
    val isProgress: Boolean get() = isLoading
    /**
     * True exactly when isLoading is false.
     */
    val btnEnabled: Boolean get() = !isLoading
}

sealed class EditRoomGroupAction {
    object BackClick : EditRoomGroupAction()
    object DismissError : EditRoomGroupAction()
    object AddDeviceClick : EditRoomGroupAction()
    data class OnSaveClick(val name: String) : EditRoomGroupAction()
    data class OnDeleteClick(val device: DeviceDto) : EditRoomGroupAction()
    data class OnDeviceLongClick(val device: DeviceDto) : EditRoomGroupAction()
    data class DeviceClick(val device: DeviceDto) : EditRoomGroupAction()
}

sealed class EditRoomGroupSideEffect {
    object MoveBack : EditRoomGroupSideEffect()
    object MoveToAddDevice : EditRoomGroupSideEffect()
    /**
     * This effect and MoveToDeviceWithRoom differ only in whether the second id is a group's or a
     * room's.
     */
    data class MoveToDeviceWithGroup(val deviceId: Long, val groupId: Long) : EditRoomGroupSideEffect()
    data class MoveToDeviceWithRoom(val deviceId: Long, val roomId: Long) : EditRoomGroupSideEffect()
    data class ShowMessage(val message: UiText) : EditRoomGroupSideEffect()
    object ShowDeleteProgressDialog : EditRoomGroupSideEffect()
    object HideDeleteProgressDialog : EditRoomGroupSideEffect()
    data class ShowDeleteDialog(val device: DeviceDto) : EditRoomGroupSideEffect()
}
