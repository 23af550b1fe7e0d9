/*
 * Runs the reboot screen: four buttons, each gated by the app config, call the reboot use case
 * with a reset target, and a success starts the countdown that drives the reboot dialog. The
 * countdown job and hubWentOffline are shared between startTimer and dismissDialogIfHubIsBack.
 * This lets the screen close the dialog early once the hub has dropped and come back. State goes
 * out through a StateFlow and error messages through a channel.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.mvi.RebootDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.RebootDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.RebootDeviceUiState
import com.fenletor.android.mezzo.mvi.useCase.reboot.RebootUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigRebootEntity
import com.fenletor.mezzo_core.constants.program_options.PoResetRouter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Reboots the hub or one of its parts (program option 2003), then counts down the time the hub
 * needs to come back. The buttons follow the app config's reboot items.
 */
class RebootDeviceViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val rebootUseCase: RebootUseCase,
    private val getAppConfigUseCase: GetAppConfigUseCase,
    private val appConfigStateHelper: AppConfigStateHelper,
    private val clientProvider: ClientProvider,
    private val hubProvider: HubProvider,
) : ViewModel(), ILoggable {

    companion object {
        /** As long as the reboot dialog's progress bar. */
        const val REBOOT_SECONDS = 60 * 3
    }

    /**
     * All buttons start disabled until the config flow's first value gates them; the timer starts
     * full.
     */
    private val _screenState = MutableStateFlow(
        RebootDeviceUiState(
            rebootDeviceButton = ItemState(UiText.StringResource(R.string.my_network_reboot_device), ViewState.DISABLED),
            rebootNetworkButton = ItemState(UiText.StringResource(R.string.my_network_reboot_network), ViewState.DISABLED),
            rebootZWaveButton = ItemState(UiText.StringResource(R.string.my_network_reboot_zwave), ViewState.DISABLED),
            rebootTwrButton = ItemState(UiText.StringResource(R.string.my_network_reboot_wireless), ViewState.DISABLED),
            isRebootDialogShowing = false,
            restRebootTimerTime = REBOOT_SECONDS,
        )
    )
    internal val screenState = _screenState.asStateFlow()

    private val _effect = Channel<RebootDeviceEffect>()
    internal val effect = _effect.receiveAsFlow()

    /**
     * The one running countdown; a new reboot cancels the old one.
     */
    private var timerJob: Job? = null

    /** Set once the countdown sees the hub offline, so a later online state means it is back. */
    @Volatile
    private var hubWentOffline = false

    init {
        viewModelScope.launch(dispatcher) {
            // Collected for the view model's lifetime; each config value re-gates all four buttons
            // from their current state.
            getAppConfigUseCase.getAppConfigFlow().collect { config ->
                val items = config.appConfig.reboot.items
                fun ItemState.gated(code: String) = copy(state = appConfigStateHelper.createState(items, code, state))
                _screenState.update {
                    it.copy(
                        rebootDeviceButton = it.rebootDeviceButton.gated(AppConfigRebootEntity.CODE_REBOOT_DEVICE),
                        rebootNetworkButton = it.rebootNetworkButton.gated(AppConfigRebootEntity.CODE_REBOOT_NETWORK),
                        rebootZWaveButton = it.rebootZWaveButton.gated(AppConfigRebootEntity.CODE_REBOOT_ZWAVE),
                        rebootTwrButton = it.rebootTwrButton.gated(AppConfigRebootEntity.CODE_REBOOT_TWR),
                    )
                }
            }
        }
    }

    /**
     * Each action gets its own coroutine, so two quick presses each send a reboot, and the later
     * success restarts the countdown at 180.
     */
    fun processAction(action: RebootDeviceAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                RebootDeviceAction.RebootHubAction -> reboot(PoResetRouter.HUB)
                RebootDeviceAction.RebootNetworkAction -> reboot(PoResetRouter.ROUTER)
                RebootDeviceAction.RebootZWaveAction -> reboot(PoResetRouter.ZWAVE)
                RebootDeviceAction.RebootWirelessAction -> reboot(PoResetRouter.TWR)
                RebootDeviceAction.DismissRebootDialogIfNecessary -> dismissDialogIfHubIsBack()
            }
        }
    }

    /**
     * On failure only a message is sent, and the dialog does not open.
     */
    private suspend fun reboot(type: PoResetRouter) {
        val result = rebootUseCase.reboot(type)
        result.exceptionOrNull()?.let {
            log("Reboot $type error", it)
            _effect.send(RebootDeviceEffect.ShowMessage(UiText.fromThrowable(it, R.string.unknown_error)))
            return
        }
        // The serial is logged as null when no hub is set.
        log("Reboot $type of ${hubProvider.hub?.serial} started")
        startTimer()
    }

    private fun startTimer() {
        // Cancelling and resetting the flag before the launch keeps an earlier countdown's offline
        // sighting from closing the new dialog.
        timerJob?.cancel()
        hubWentOffline = false
        timerJob = viewModelScope.launch(dispatcher) {
            for (seconds in REBOOT_SECONDS downTo 0) {
                // Checked once per tick; once set, the flag stays true for the rest of this
                // countdown.
                if (!clientProvider.isOnline()) hubWentOffline = true
                // Each tick sets the dialog visible again, from 180 down to 0, about a second
                // apart.
                _screenState.update { it.copy(isRebootDialogShowing = true, restRebootTimerTime = seconds) }
                if (seconds > 0) delay(1000)
            }
            // The hub had the time it needs: reconnect, and close the dialog either way.
            if (!clientProvider.isOnline()) clientProvider.connectAsync()
            // Resetting the timer to 180 lets the next dialog open full.
            _screenState.update { it.copy(isRebootDialogShowing = false, restRebootTimerTime = REBOOT_SECONDS) }
        }
    }

    private fun dismissDialogIfHubIsBack() {
        val state = _screenState.value
        // Closes only a showing dialog, and only if the hub went offline and is online now, or if
        // no countdown is running. Example: offline at the 20th second, online at the 75th, action
        // at the 80th, so it closes with 100 s left. If the hub stays online throughout, the
        // dialog stays open.
        if (state.isRebootDialogShowing && ((hubWentOffline && clientProvider.isOnline()) || timerJob?.isActive != true)) {
            // Without the cancel, the next tick would set isRebootDialogShowing back to true.
            timerJob?.cancel()
            _screenState.update { it.copy(isRebootDialogShowing = false, restRebootTimerTime = REBOOT_SECONDS) }
        }
    }
}
