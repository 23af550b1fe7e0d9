/*
 * Backs the trusted Wi-Fi list screen. It merges the stored trusted networks with the HomeSsid and
 * RouterMode program options into a list of WifiUiModel items held in screenState, and turns add
 * and remove actions into use case calls. The init block first sets isEnabled from the WIFI_EDIT
 * permission, then starts collecting the combined flows, and separately requests the unit device
 * list once. Each action sets isLoading around its use case call, queues a reconnect when the
 * changed SSID is the current one, and sends a ShowMessage effect on failure.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.IAccessPolitics
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.mvi.mvi.TrustedWifiListAction
import com.fenletor.android.mezzo.mvi.mvi.TrustedWifiListEffect
import com.fenletor.android.mezzo.mvi.mvi.TrustedWifiListState
import com.fenletor.android.mezzo.mvi.mvi.WifiUiModel
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.AddTrustedWifiUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.DeleteTrustedWifiUseCase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.toV3
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedAndroidUI.strings.isNotNullOrBlank
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

class TrustedWifiListViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val interactor: ITrustedWifiInteractor,
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
    private val addWifiUseCase: AddTrustedWifiUseCase,
    private val getProgramOptionUseCase: GetProgramOptionUseCase,
    private val deleteWifiUseCase: DeleteTrustedWifiUseCase,
    private val accessPolitics: IAccessPolitics,
) : ViewModel(), ILoggable {

    private val _screenState =
        MutableStateFlow(TrustedWifiListState(emptyList(), true, false))
    internal val screenState: StateFlow<TrustedWifiListState> = _screenState.asStateFlow()

    /**
     * A rendezvous channel: send suspends until a collector takes the effect, and receiveAsFlow
     * hands each effect to only one collector with no replay.
     */
    private val _effect = Channel<TrustedWifiListEffect>()
    val effect: Flow<TrustedWifiListEffect> = _effect.receiveAsFlow()

    init {
        // The permission is read once at creation, so isEnabled does not follow later permission
        // changes.
        _screenState.update { it.copy(isEnabled = accessPolitics.checkAccessPermission(AccessPermission.WIFI_EDIT)) }
        viewModelScope.launch(dispatcher) {
            // combine waits until each of the three flows has emitted once, so isLoading is only
            // cleared after all three have a value; after that, a change in any of them rebuilds
            // the list.
            combine(
                interactor.trustedWifisObservable.toV3().asFlow(),
                getProgramOptionUseCase.getProgramOptionFlow(ProgramOption.HomeSsid),
                getProgramOptionUseCase.getProgramOptionFlow(ProgramOption.RouterMode),
            ) { wifis, homeSsid, routerMode ->
                // In router modes 1 and 2 the home SSID is shown as a non-removable entry if it isn't trusted yet
                if (homeSsid.isNotNullOrBlank() && (routerMode == 2 || routerMode == 1)
                    && (!wifis.map { it.ssid }.contains(homeSsid))
                ) {
                    // Example: stored ["A","B"], home "H", router mode 1 gives [A removable, B
                    // removable, H not removable]. With home "A" and mode 2, A is already stored,
                    // so the else branch gives [A not removable, B removable].
                    val wifiModel = WifiUiModel(homeSsid ?: "", false)
                    wifis.map { it.ssid.toUiModel(homeSsid ?: "") } + wifiModel
                } else {
                    // A stored entry equal to the home SSID is still marked not removable by
                    // toUiModel.
                    wifis.map { it.ssid.toUiModel(homeSsid ?: "") }
                }
            }.collect { wifiList ->
                _screenState.update { it.copy(wifiList = wifiList, isLoading = false) }
            }
        }
        viewModelScope.launch(dispatcher) {
            // Every failure except cancellation becomes Result.Failure. Cancellation is rethrown
            // so the coroutine still stops when viewModelScope is cancelled.
            val result: Result<Unit> = try {
                val unitDevicesList = unitDeviceApiRequester.getUnitDevicesList()
                EventProcessing.processResponse(unitDevicesList)
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            // A failure here is only logged and leaves screen state and effects untouched.
            result.exceptionOrNull()?.let {
                log("Couldn't update Unit devices", it)
            }
        }
    }

    /**
     * Actions are not queued: each one runs in its own coroutine, and overlapping actions share
     * the single isLoading flag.
     */
    fun processAction(action: TrustedWifiListAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                is TrustedWifiListAction.RemoveTrustedWifi -> {
                    deleteTrustedWifi(action.ssid)
                }

                is TrustedWifiListAction.AddTrustedWifi -> {
                    addTrustedWifi(action.ssid)
                }
            }
        }
    }

    private suspend fun deleteTrustedWifi(ssid: String) {
        _screenState.update { it.copy(isLoading = true) }
        val result = deleteWifiUseCase.deleteTrustedWifi(ssid)
        if (result is Result.Success) {
            log("Trusted Wifi:$ssid was successfully deleted"); reconnect(ssid)
        }
        // Because send suspends until the UI receives the message, isLoading stays true until
        // then.
        result.exceptionOrNull()?.let {
            log("Error while deleting Trusted Wifi", it)
            val msg = UiText.fromThrowable(it, R.string.unknown_error)
            _effect.send(TrustedWifiListEffect.ShowMessage(msg))
        }
        // Runs on both success and failure, so loading is always cleared once the call and any
        // message delivery finish.
        _screenState.update { it.copy(isLoading = false) }
    }

    private suspend fun addTrustedWifi(ssid: String) {
        _screenState.update { it.copy(isLoading = true) }
        val result = addWifiUseCase.addNewTrustedWiFi(ssid)
        if (result is Result.Success) {
            log("Trusted Wifi:$ssid has been added"); reconnect(ssid)
        }
        // Same failure handling as delete: log, map the throwable to text with unknown_error as
        // fallback, and emit it.
        result.exceptionOrNull()?.let { log("Unable to add trusted Wifi:$ssid", it)
            val msg = UiText.fromThrowable(it, R.string.unknown_error)
            _effect.send(TrustedWifiListEffect.ShowMessage(msg))
        }
        _screenState.update { it.copy(isLoading = false) }
    }

    private fun reconnect(wifiSsid: String) {
        // RECONNECT is queued only when the device is currently on the SSID whose trust changed.
        if (wifiSsid == NetworkHelper.getCurrentSSID()) {
            ClientFacade.addCommand(ConnectionCommand.RECONNECT)
        }
    }

    /**
     * Every SSID is removable except one equal to the home SSID.
     */
    private fun String.toUiModel(homeSsid: String): WifiUiModel =
        WifiUiModel(this, this != homeSsid)
}
