/*
 * Declares the add-device-to-room-or-group screen's contract: a device list with a loading flag,
 * one add action and an error effect.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class AddDeviceToRoomGroupUiState(val devices: List<DeviceDto>, val isLoading: Boolean) {
    val isProgress: Boolean get() = isLoading
}

sealed class AddDeviceToRoomGroupAction {
    data class AddDevice(val device: DeviceDto) : AddDeviceToRoomGroupAction()
}

sealed class AddDeviceToRoomGroupSideEffect {
    data class ShowError(val message: UiText) : AddDeviceToRoomGroupSideEffect()
}
