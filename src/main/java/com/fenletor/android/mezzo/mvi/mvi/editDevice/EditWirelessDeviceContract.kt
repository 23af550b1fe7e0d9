/*
 * Messages of a wireless device edit screen. The view sends edits to name, icon, room, group,
 * type, mode and siren option, plus save, delete and back; the view model replies with navigation,
 * choosers, warnings and messages, and publishes the device being edited with the visibility of
 * the type, mode, silent-mode warning and delete controls.
 */
package com.fenletor.android.mezzo.mvi.mvi.editDevice

import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvi.useCase.editDevice.Wireless
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/**
 * device is nullable, so rendering has to cope with a state that has none.
 */
data class EditWirelessDeviceUiState(
    val device: Wireless?,
    val isLoading: Boolean,
    val isSaveEnabled: Boolean,
    val viewStateChangeMode: ViewState,
    val viewStateChangeType: ViewState,
    val viewStateShowSilentModeWarning: ViewState,
    val deleteButtonViewState: ViewState = ViewState.VISIBLE
) {
    /**
     * Read-only aliases of isSaveEnabled, viewStateChangeType and viewStateChangeMode; copy() and
     * equals use only the constructor fields.
     */
    val isSaveButtonEnabled: Boolean get() = isSaveEnabled
    val typeButtonViewState: ViewState get() = viewStateChangeType
    val modeButtonViewState: ViewState get() = viewStateChangeMode
}

sealed class EditWirelessDeviceAction {
    data class ChangeSirenOption(val option: SirenOptionValue) : EditWirelessDeviceAction()
    data class ChangeMode(val mode: WirelessOption) : EditWirelessDeviceAction()
    /**
     * Mode, type, group and room each have a tap object and a class carrying the chosen value;
     * name and icon have only the latter.
     */
    object ChangeModeClicked : EditWirelessDeviceAction()
    object ChangeTypeClicked : EditWirelessDeviceAction()
    data class ChangeType(val type: WirelessType) : EditWirelessDeviceAction()
    object BackPressed : EditWirelessDeviceAction()
    object DeleteDevice : EditWirelessDeviceAction()
    object SaveDevice : EditWirelessDeviceAction()
    data class ChangeGroup(val groupModelId: Long) : EditWirelessDeviceAction()
    object ChangeGroupClicked : EditWirelessDeviceAction()
    data class ChangeRoom(val roomModelId: Long) : EditWirelessDeviceAction()
    object ChangeRoomClicked : EditWirelessDeviceAction()
    data class ChangeIcon(val icon: DeviceIcon) : EditWirelessDeviceAction()
    data class ChangeName(val name: String) : EditWirelessDeviceAction()
}

sealed class EditWirelessDeviceEffect {
    data class ShowMessage(val message: UiText) : EditWirelessDeviceEffect()
    data class MoveToChangeRoomScreen(val roomId: Long, val deviceName: String) : EditWirelessDeviceEffect()
    data class MoveToChangeGroupScreen(val groupId: Long, val deviceName: String) : EditWirelessDeviceEffect()
    object LeaveScreen : EditWirelessDeviceEffect()
    object ShowDeviceWasChangedWarning : EditWirelessDeviceEffect()
    object ShowChangeTypeDialog : EditWirelessDeviceEffect()
    /**
     * Carries the names of the scenes that use the device.
     */
    data class ShowDeviceIsUsesInScenesDialog(val sceneNames: List<String>) : EditWirelessDeviceEffect()
    data class ShowChangeModeDialog(val modes: List<WirelessOption>) : EditWirelessDeviceEffect()
    object ShowCantFetchDeviceErrorDialog : EditWirelessDeviceEffect()
}
