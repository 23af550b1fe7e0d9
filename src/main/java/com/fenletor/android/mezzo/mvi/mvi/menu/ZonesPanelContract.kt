package com.fenletor.android.mezzo.mvi.mvi.menu

import com.fenletor.android.mezzo.mvi.viewModel.menu.ZonesPanelViewModel
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface ZonesPanelAction {
    class ZonesNumberChanged(val value: String) : ZonesPanelAction
    object SaveZonesNumberClicked : ZonesPanelAction
    object RunSyncOnSphere : ZonesPanelAction

    /** Hands the action to the view model method that carries it out. */
    suspend fun runProcessAction(viewModel: ZonesPanelViewModel) {
        when (this) {
            is ZonesNumberChanged -> viewModel.onZonesNumberChanged(value)
            SaveZonesNumberClicked -> viewModel.onSaveClicked()
            RunSyncOnSphere -> viewModel.runSyncOnSphere()
        }
    }
}

sealed interface ZonesPanelEffect {
    class ShowMessage(val message: UiText) : ZonesPanelEffect

    /** The host runs its sync and then calls [startSync] to sync the cloud too. */
    class TriggerSync(val startSync: () -> Unit) : ZonesPanelEffect

    suspend fun doOnHandle(
        onMessage: suspend (UiText) -> Unit,
        onTriggerSync: (startSync: () -> Unit) -> Unit,
    ) {
        when (this) {
            is ShowMessage -> onMessage(message)
            is TriggerSync -> onTriggerSync(startSync)
        }
    }
}

/**
 * zonesNumber is the text in the field and initialZonesNumber the hub's value; isChanged allows
 * saving a valid number that differs from the hub's.
 */
data class ZonesPanelState(
    val zonesNumber: String,
    val initialZonesNumber: String,
    val isValid: Boolean,
    val isChanged: Boolean,
    val isLoading: Boolean,
) {
    companion object {
        fun initial() = ZonesPanelState(
            zonesNumber = "",
            initialZonesNumber = "",
            isValid = true,
            isChanged = false,
            isLoading = false,
        )
    }
}
