package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface FirmwareUpdateModeAction {
    object Refresh : FirmwareUpdateModeAction
    /** [code] is the program-option value of the chosen mode; the user has confirmed it. */
    class SetMode(val code: Int) : FirmwareUpdateModeAction
}

sealed interface FirmwareUpdateModeEffect {
    object NavigateBack : FirmwareUpdateModeEffect
    class ShowMessage(val message: UiText) : FirmwareUpdateModeEffect
}

/**
 * While the hub reboots to apply a mode the reboot dialog counts [restRebootTimerTime] down;
 * isCheckingAfterReboot: the countdown ended and the hub is asked for the mode it now has.
 */
data class FirmwareUpdateModeState(
    val items: List<SimpleCheckedItem>,
    val isRefreshing: Boolean = false,
    val isRebootDialogShowing: Boolean = false,
    val isCheckingAfterReboot: Boolean = false,
    val restRebootTimerTime: Int = 0,
)
