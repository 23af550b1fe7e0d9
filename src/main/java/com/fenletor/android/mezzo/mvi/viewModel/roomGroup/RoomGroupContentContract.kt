/*
 * Contract of a room or group content screen: its state, the user's actions and its one-shot side
 * effects.
 */
package com.fenletor.android.mezzo.mvi.viewModel.roomGroup

import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class RoomGroupContentScreenState(
    val showLoadingContent: Boolean,
    val twrDevices: List<DeviceDto>,
    val zWaveDevices: List<DeviceDto>
) {
    /**
     * inProgress and wirelessDevices are read-only aliases of stored fields, so copy() and
     * equality use only the constructor's three values.
     */
    val inProgress: Boolean get() = showLoadingContent
    val wirelessDevices: List<DeviceDto> get() = twrDevices
}

sealed class RoomGroupContentAction {
    data class OnDeviceLongClick(val device: DeviceDto) : RoomGroupContentAction()
    data class OnDeleteClick(val device: DeviceDto) : RoomGroupContentAction()
}

sealed class RoomGroupContentSideEffect {
    data class ShowSnackbar(val text: UiText) : RoomGroupContentSideEffect() {
        /**
         * Alias of text.
         */
        val message: UiText get() = text
    }
    data class ShowDeleteProgressDialog(val show: Boolean) : RoomGroupContentSideEffect()
    data class ShowDeleteDialog(val device: DeviceDto) : RoomGroupContentSideEffect()
}
