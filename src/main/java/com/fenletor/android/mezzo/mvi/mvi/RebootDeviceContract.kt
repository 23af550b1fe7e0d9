package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface RebootDeviceAction {
    object RebootHubAction : RebootDeviceAction
    object RebootNetworkAction : RebootDeviceAction
    object RebootZWaveAction : RebootDeviceAction
    object RebootWirelessAction : RebootDeviceAction
    /** The screen came back: closes the reboot dialog once the hub is online again. */
    object DismissRebootDialogIfNecessary : RebootDeviceAction
}

sealed interface RebootDeviceEffect {
    class ShowMessage(val message: UiText) : RebootDeviceEffect
}

/** restRebootTimerTime: seconds left until the hub should be back. */
data class RebootDeviceUiState(
    val rebootDeviceButton: ItemState,
    val rebootNetworkButton: ItemState,
    val rebootZWaveButton: ItemState,
    val rebootTwrButton: ItemState,
    val isRebootDialogShowing: Boolean,
    val restRebootTimerTime: Int,
)
