/*
 * Messages of an add-wireless-device screen: AddDevice carries a txid, and the outcome returns
 * either as a message or as DeviceSuccessfullyAdded with a device model id.
 */
package com.fenletor.android.mezzo.mvi.mvi.addDevice

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class AddWirelessDeviceUiState(val inProgress: Boolean)

sealed class AddWirelessDeviceAction {
    data class AddDevice(val txid: String) : AddWirelessDeviceAction()
}

sealed class AddWirelessDeviceEffect {
    data class ShowMessage(val message: UiText) : AddWirelessDeviceEffect()
    data class DeviceSuccessfullyAdded(val deviceModelId: Long) : AddWirelessDeviceEffect()
}
