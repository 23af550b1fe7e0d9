package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface TrustedWifiListAction {
    class AddTrustedWifi(val ssid: String) : TrustedWifiListAction
    class RemoveTrustedWifi(val ssid: String) : TrustedWifiListAction
}

sealed interface TrustedWifiListEffect {
    class ShowMessage(val message: UiText) : TrustedWifiListEffect
}

/** isEnabled: the user may edit the list (add button shown). */
data class TrustedWifiListState(
    val wifiList: List<WifiUiModel>,
    val isLoading: Boolean,
    val isEnabled: Boolean,
)

/** A trusted SSID; the hub's own home network has no delete button. */
data class WifiUiModel(val name: String, val isDeleteButtonVisible: Boolean)
