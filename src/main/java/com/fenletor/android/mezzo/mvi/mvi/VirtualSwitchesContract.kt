package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface VirtualSwitchesAction {
    object SyncAction : VirtualSwitchesAction
    class ToggleAction(val switch: VirtualSwitch) : VirtualSwitchesAction
}

sealed interface VirtualSwitchesEffect {
    class ShowError(val message: UiText) : VirtualSwitchesEffect
}

/** switchInProgress is the number of the switch being set, null when none is. */
data class VirtualSwitchesState(
    val switches: List<VirtualSwitch>,
    val isRefreshing: Boolean,
    val switchInProgress: Int?,
)
