/*
 * Drives the Z-Wave settings screen. It keeps a ZWaveSettingsState flow for the UI and sends
 * one-off messages through an effect channel. At creation it starts two coroutines that fill in
 * the Z-Wave home id: one follows the hub flow, and one reads the id from the requester. Later,
 * each ZWaveSettingsAction runs in its own coroutine. That coroutine shows a progress dialog,
 * calls the requester, reports any error as a message and then clears the dialog. Exclude mode
 * also shares the isExcludeOn flag between the start and stop paths.
 */
package com.fenletor.android.mezzo.mvi.viewModel.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsEffect
import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsState
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ZWaveSettingsViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val requester: IZwaveSocketRequester,
    private val hubProvider: HubProvider,
    private val mezzoDatabase: IMezzoDataBase,
    private val clientProvider: ClientProvider
) : ViewModel(), ILoggable {
    companion object {
        /**
         * Passed as the node argument to nodeNeighborRoutingUpdate in zWaveNetworkUpdate.
         */
        private const val ALL_DEVICES_NUMBER: Long = 255
    }

    /**
     * The home id starts as the "not available" text and no dialog is open, until one of the init
     * coroutines supplies an id.
     */
    private val _screenState = MutableStateFlow(
        ZWaveSettingsState(
            zWaveHomeId = UiText.StringResource(R.string.sphere_not_available),
            progressDialog = null
        )
    )
    internal val screenState = _screenState.asStateFlow()

    /**
     * A default Channel is a rendezvous channel, so send suspends until the UI collects the
     * effect. Because of this, clearing the dialog after an error message waits for the message to
     * be collected. receiveAsFlow hands each effect to a single collector.
     */
    private val _effect = Channel<ZWaveSettingsEffect>()
    internal val effect = _effect.receiveAsFlow()

    /**
     * Set to true just before excludeModeOn and to false by stopExclude. It decides whether a
     * failed start is shown to the user or only logged.
     */
    private var isExcludeOn = false

    init {
        viewModelScope.launch(dispatcher) {
            // A hub with no stored Z-Wave home id falls back to the "not available" text.
            hubProvider.hubFlow.collect { hub ->
                _screenState.update { oldState ->
                    oldState.copy(
                        zWaveHomeId = hub.orElse(null)?.zwaveHomeId?.let { UiText.DynamicString(it) }
                            ?: UiText.StringResource(R.string.sphere_not_available)
                    )
                }
            }
        }

        // Runs at the same time as the hub collector above, with no ordering between them, so the
        // id on screen comes from whichever update lands last.
        viewModelScope.launch(dispatcher) {
            // Cancellation is rethrown, every other error is turned into a failure result
            val result = try {
                // The Z-Wave home id is read, shown and written to the database once, when the
                // view model is created. Failures are only logged.
                val homeId = requester.zWaveHomeId.text
                // The database is written first. If that write throws, the hub and the screen
                // state keep their old id.
                mezzoDatabase.updateCurrentMezzoHomeZWaveId(homeId)
                hubProvider.hub?.zwaveHomeId = homeId
                _screenState.update { it.copy(zWaveHomeId = UiText.DynamicString(homeId)) }
                Result.Success(Unit)
            } catch (e: Throwable) {
                // kotlinx CancellationException is an alias of this class on the JVM, so coroutine
                // cancellation still propagates instead of being logged as a failure.
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            result.exceptionOrNull()?.let { error ->
                log("Failed to update ZWave home id", error)
            }
        }
    }

    /**
     * Every call launches a separate coroutine, so repeated or mixed actions can run at the same
     * time and replace each other's progress dialog.
     */
    fun processAction(action: ZWaveSettingsAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                ZWaveSettingsAction.StartExclude -> startExclude()
                ZWaveSettingsAction.StopExclude -> stopExclude()
                ZWaveSettingsAction.ZWaveNetworkUpdate -> zWaveNetworkUpdate()
                ZWaveSettingsAction.NetworkUpdate -> networkUpdate()
            }
        }
    }

    private suspend fun zWaveNetworkUpdate() {
        _screenState.update { old ->
            old.copy(progressDialog = ZWaveSettingsState.ProgressDialog.ZWaveNetworkUpdateDialog)
        }
        val result = try {
            // Keeps the dialog visible for at least one second before the routing request starts.
            delay(1.toDuration(DurationUnit.SECONDS))
            Result.Success(requester.nodeNeighborRoutingUpdate(ALL_DEVICES_NUMBER))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { error ->
            log("Network routing update error", error)
            _effect.send(
                ZWaveSettingsEffect.ShowMessage(
                    UiText.fromThrowable(
                        throwable = error,
                        defaultMessage = R.string.unknown_error
                    )
                )
            )
        }
        // Reached on both success and failure. A rethrown cancellation skips it and leaves the
        // dialog set.
        _screenState.update { old ->
            old.copy(progressDialog = null)
        }
    }

    private suspend fun networkUpdate() {
        _screenState.update { old ->
            old.copy(progressDialog = ZWaveSettingsState.ProgressDialog.NetworkUpdateDialog)
        }
        val result = try {
            Result.Success(requester.networkUpdate())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { error ->
            log("Network update error", error)
            _effect.send(
                ZWaveSettingsEffect.ShowMessage(
                    UiText.fromThrowable(
                        throwable = error,
                        defaultMessage = R.string.unknown_error
                    )
                )
            )
        }
        _screenState.update { old ->
            old.copy(progressDialog = null)
        }
    }

    private suspend fun startExclude() {
        // When the connection is not ONLINE, the user sees a hub-unavailable message and neither
        // the dialog nor the flag is touched.
        if (clientProvider.state != ConnectionState.ONLINE) {
            _effect.send(
                ZWaveSettingsEffect.ShowMessage(
                    UiText.StringResource(R.string.exclude_error_hab_is_unavailable)
                )
            )
            return
        }
        _screenState.update { old ->
            old.copy(progressDialog = ZWaveSettingsState.ProgressDialog.ExcludeDialog)
        }
        val result = try {
            // The flag is set before the request. If stopExclude runs while excludeModeOn is still
            // pending, the flag becomes false, and a later failure here is only logged with "Is
            // exclude:false" and not shown.
            isExcludeOn = true
            // The response goes to EventProcessing.processResponse before it is wrapped. An
            // exception from that call is treated like a request failure.
            Result.Success(requester.excludeModeOn().also(EventProcessing::processResponse))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            _effect.send(ZWaveSettingsEffect.ShowMessage(UiText.StringResource(R.string.exclude_success)))
        }
        result.exceptionOrNull()?.let { error ->
            log("Start zWave exclude mode error. Is exclude:$isExcludeOn", error)
            if (isExcludeOn) {
                _effect.send(
                    ZWaveSettingsEffect.ShowMessage(
                        UiText.fromThrowable(
                            throwable = error,
                            defaultMessage = R.string.unknown_error
                        )
                    )
                )
            }
        }
        _screenState.update { old ->
            old.copy(progressDialog = null)
        }
    }

    /**
     * Not suspending, so cancelIncludeExclude runs directly on the launched coroutine. The dialog
     * is closed before the request, so it closes even if the request fails.
     */
    private fun stopExclude() {
        _screenState.update { old ->
            old.copy(progressDialog = null)
        }
        val result = try {
            isExcludeOn = false
            Result.Success(requester.cancelIncludeExclude())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // Failures to stop are only logged. The user gets no message, and the flag stays false.
        result.exceptionOrNull()?.let { error ->
            log("Stop zWave exclude mode error. Is exclude:$isExcludeOn", error)
        }
    }
}
