/*
 * Keeps the hub and wizard list screen's state and turns user actions into calls on hub, wizard,
 * request and geofence use cases, all run on the injected background dispatcher. Screen state
 * flows out through a StateFlow that holds the hub list and a loading flag. One-off events such as
 * messages, the switch dialog, full sync or wizard navigation go out through a channel. On
 * creation it starts a sync and a live subscription to the hub list. Each action then runs through
 * dispatchAction as its own coroutine.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import com.fenletor.mezzo.sharedCore.utils.onFailure
import com.fenletor.mezzo.sharedCore.utils.onSuccess
import android.database.SQLException

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.mvi.mvi.HubListAction
import com.fenletor.android.mezzo.mvi.mvi.HubListSideEffect
import com.fenletor.android.mezzo.mvi.mvi.HubListState
import com.fenletor.android.mezzo.mvi.useCase.hubList.DefaultGeofenceUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteUserRequestUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteWizardUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.ResetHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.GetHubWizardListUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.SwitchHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.SyncHubWizardListUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateRequestUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every internal suspend method reports failures by logging and sending a ShowMessage side effect
 * rather than throwing, so callers never handle errors themselves.
 */
class HubListViewModel(
    private val getHubWizardListUseCase: GetHubWizardListUseCase,
    private val deleteUserRequestUseCase: DeleteUserRequestUseCase,
    private val updateUserRequestUseCase: UpdateRequestUseCase,
    private val deleteWizardUseCase: DeleteWizardUseCase,
    private val switchHubUseCase: SwitchHubUseCase,
    private val syncHubWizardUseCase: SyncHubWizardListUseCase,
    private val deviceFullSyncRequiredUseCase: IsDeviceSyncRequiredUseCase,
    private val defaultGeofenceUseCase: DefaultGeofenceUseCase,
    private val reactivateGeofencesUseCase: ReactivateGeofencesUseCase,
    private val updateHubUseCase: UpdateHubUseCase,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val resetHubUseCase: ResetHubUseCase,
): ViewModel(), ILoggable {

    /**
     * Starts with an empty hub list and no loading; writers go through update so concurrent
     * coroutines don't lose each other's changes.
     */
    internal val _screenState =
        MutableStateFlow(HubListState(listOf(), false))
    val screenState: StateFlow<HubListState> = _screenState.asStateFlow()

    /**
     * A default Channel is rendezvous, so each send suspends until the UI collects it, and
     * receiveAsFlow hands every effect to only one collector.
     */
    private val _sideEffect = Channel<HubListSideEffect>()
    val sideEffect: Flow<HubListSideEffect> = _sideEffect.receiveAsFlow()

    /**
     * The sync and the list subscription run in parallel, with no order between them.
     */
    init {
        viewModelScope.launch(backgroundDispatcher) {
            refresh()
        }
        viewModelScope.launch(backgroundDispatcher) {
            // Each emission replaces the hub list but keeps the current isLoading, so a refresh in
            // progress stays visible while new data arrives.
            getHubWizardListUseCase.fetchHubList()
                .collect { hubs ->
                    _screenState.update { state -> HubListState(hubs, state.isLoading) }
                }
        }
    }

    /**
     * Each action gets its own Job, so actions may overlap; the returned Job lets a caller wait
     * for or cancel that one action.
     */
    fun dispatchAction(action: HubListAction): Job = viewModelScope.launch(backgroundDispatcher) {
        action.dispatchActionBlock(this@HubListViewModel)
    }

    /**
     * The loading flag brackets the sync and is cleared on both success and failure.
     */
    internal suspend fun refresh() {
        _screenState.update { it.copy(isLoading = true) }
        syncHubWizardUseCase.syncHubsWizards()
            .onFailure {
                log("Error while syncing hubs and wizards", it)
                // Database errors get a fixed sync-failed string, and any other error is turned
                // into text from the throwable itself.
                val sideEffect = when (it) {
                    is SQLException -> UiText.StringResource(R.string.devices_sync_failed)
                    else -> UiText.fromThrowable(it)
                }
                _sideEffect.send(HubListSideEffect.ShowMessage(sideEffect))
            }
        _screenState.update { it.copy(isLoading = false) }
    }

    internal suspend fun deleteWizard(id: Long) {
        deleteWizardUseCase.deleteWizard(id)
            .onFailure {
                log("Delete wizard error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
    }

    internal suspend fun updateUserRequest(id: Long) {
        updateUserRequestUseCase.updateUserRequest(id)
            .onFailure {
                log("Update user request error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
    }

    internal suspend fun deleteUserRequest(id: Long) {
        deleteUserRequestUseCase.deleteUserRequest(id)
            .onFailure {
                log("Delete user request error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
    }

    /**
     * The switch dialog is shown before the use case runs and hidden after it, whichever branch
     * was taken.
     */
    internal suspend fun switchHub(ssid: Long) {
        // Because the channel is rendezvous, this suspends until the UI picks up the dialog event,
        // so the switch doesn't start before then.
        _sideEffect.send(HubListSideEffect.ShowSwitchDialog(true))
        switchHubUseCase.switchHub(ssid)
            .onFailure {
                log("Switch hub error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
            .onSuccess {
                // When a full device sync is needed, the UI is told to start it, and reconnection
                // and geofence work are left out.
                if (deviceFullSyncRequiredUseCase.isFullSyncRequired()) {
                    _sideEffect.send(HubListSideEffect.StartFullSync)
                } else {
                    // Disconnects before connecting, so the shared client reconnects under the
                    // newly selected hub.
                    Client.getInstance().disconnect()
                    Client.getInstance().connect()
                    reactivateGeofencesUseCase.reactivateOnBackground()
                    updateGeofenceStatuses()
                }
            }
        _sideEffect.send(HubListSideEffect.ShowSwitchDialog(false))
    }

    /**
     * Looks up the stored wizard and asks the UI to open it, converted to its feature form.
     */
    internal suspend fun restoreWizard(wizardId: Long) {
        val wizard = deleteWizardUseCase.getWizardById(wizardId)
            .onFailure {
                log("Get wizard by id error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
            .getOrNull()
        // A missing wizard gets a generic not-found message, and the method returns without
        // navigating.
        if (wizard == null) {
            log("Wizard with id $wizardId not found")
            _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(Throwable("Wizard not found"))))
            return
        }
        _sideEffect.send(HubListSideEffect.MoveToWizard(wizard.toFeatureWizard()))
    }

    /**
     * runCatching turns any exception thrown by the reset into a failure, which is then logged and
     * shown.
     */
    internal suspend fun resetHub() {
        runCatching { resetHubUseCase.resetHub() }
            .onFailure {
                log("Reset hub error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
    }

    /**
     * Resets every geofence status for the current hub to its default; success is only logged.
     */
    internal suspend fun updateGeofenceStatuses(){
        defaultGeofenceUseCase.defaultStatusForAllGeoForCurrentMezzo()
            .onSuccess {
                log("Cleared geofences statuses")
            }
            .onFailure {
                log("Update geofence statuses error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
    }

    /**
     * Shows loading around the rename. The new name reaches the screen only through the hub list
     * subscription, not through this method.
     */
    internal suspend fun updateHubName(id: Long, newName: String) {
        _screenState.update { it.copy(isLoading = true) }
        updateHubUseCase.updateHubName(id, newName)
            .onSuccess {
                log("Hub name with id: $id was updated to: $newName")
            }
            .onFailure {
                log("Update hub name with id: $id error", it)
                _sideEffect.send(HubListSideEffect.ShowMessage(UiText.fromThrowable(it)))
            }
        _screenState.update { it.copy(isLoading = false) }
    }
}
