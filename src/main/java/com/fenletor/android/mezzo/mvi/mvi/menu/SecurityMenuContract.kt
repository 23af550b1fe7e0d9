package com.fenletor.android.mezzo.mvi.mvi.menu

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

sealed interface SecurityMenuAction {
    class OnZonesNumberChanged(val number: String) : SecurityMenuAction
    object OnSaveClicked : SecurityMenuAction
    object RunSyncOnSphere : SecurityMenuAction
    object OnRefreshZonesNumberClicked : SecurityMenuAction
}

sealed interface SecurityMenuEffect {
    class ShowMessage(val message: UiText) : SecurityMenuEffect

    /** The host runs its sync and then calls [startSync] to sync the cloud too. */
    class TriggerSync(val startSync: () -> Unit) : SecurityMenuEffect
}

/**
 * The menu items come from the app config; zonesNumber is the text in the zones field and
 * initialZonesNumber the hub's value when the screen opened.
 */
data class SecurityMenuState(
    val securityRules: ItemState,
    val takeOnBoardSettings: ItemState,
    val alarmSettings: ItemState,
    val zonesPanelButton: ItemState,
    val zonesNumberPanel: ViewState,
    val zonesNumber: String,
    val initialZonesNumber: String,
    val isZonesInputValid: Boolean,
    val isSaveEnabled: Boolean,
    val isProgress: Boolean,
    val isNativeProgramOptionsEnabled: Boolean,
) {
    companion object {
        /** Every item starts disabled and the zones panel hidden until the app config arrives. */
        fun initial() = SecurityMenuState(
            securityRules = ItemState(UiText.StringResource(R.string.titles_security_rules), ViewState.DISABLED),
            takeOnBoardSettings = ItemState(UiText.StringResource(R.string.titles_take_on_board_settings), ViewState.DISABLED),
            alarmSettings = ItemState(UiText.StringResource(R.string.titles_alarm_reporting_settings), ViewState.DISABLED),
            zonesPanelButton = ItemState(UiText.StringResource(R.string.titles_zones_panel), ViewState.DISABLED),
            zonesNumberPanel = ViewState.INVISIBLE,
            zonesNumber = "",
            initialZonesNumber = "",
            isZonesInputValid = true,
            isSaveEnabled = false,
            isProgress = false,
            isNativeProgramOptionsEnabled = false,
        )
    }
}
