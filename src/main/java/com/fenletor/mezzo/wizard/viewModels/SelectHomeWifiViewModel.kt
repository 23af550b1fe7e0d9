/*
 * Drives a screen where the user picks a home Wi-Fi network for a device. On creation it scans for
 * networks and groups them into 5 GHz and 2.4 GHz sections. When a network is picked, it connects
 * to the device's Wi-Fi, then sends the home credentials while a reboot countdown runs at the same
 * time. All screen data lives in one StateFlow that is changed only through copy-based updates,
 * and one-shot error dialogs go out through a Channel. Actions arrive through processAction, and
 * each action's process calls back into the internal suspend functions here.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.fold
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.toTimerSeconds
import com.fenletor.mezzo.wizard.dtos.WiFi
import com.fenletor.mezzo.wizard.enums.WizardDeviceType
import com.fenletor.mezzo.wizard.useCases.SelectHomeWifiUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

internal class SelectHomeWifiViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: SelectHomeWifiUseCase
) : ViewModel() {
    /**
     * deviceType is read from the use case once, at construction. An empty rebootTimer means no
     * countdown is running.
     */
    private val _screenState = MutableStateFlow(
        value = SelectHomeWifiState(
            wifiList = emptyList(),
            progressType = SelectHomeWifiState.ProgressType.NoProgress,
            deviceType = useCase.deviceType,
            showRebootDialog = false,
            rebootTimer = "",
            homeWifiSet = false
        )
    )
    internal val screenState: StateFlow<SelectHomeWifiState> = _screenState.asStateFlow()

    /**
     * A Channel created with no capacity suspends each send until a collector takes the effect.
     * receiveAsFlow hands each effect to exactly one collector, so effects are not replayed.
     */
    private val _sideEffect = Channel<SelectHomeWifiEffect>()
    internal val sideEffect: Flow<SelectHomeWifiEffect> = _sideEffect.receiveAsFlow()

    init {
        // The scan starts as soon as the ViewModel exists, before any action arrives.
        viewModelScope.launch(context = backgroundDispatcher) { getWiFiList() }
    }

    fun processAction(action: SelectHomeWifiAction) {
        // Each action gets its own coroutine, so a second action can start before the first one
        // finishes.
        viewModelScope.launch(context = backgroundDispatcher) {
            action.process(this@SelectHomeWifiViewModel)
        }
    }

    internal suspend fun connectToWifi(action: SelectHomeWifiAction.WifiSelected) {
        // A new attempt clears homeWifiSet, so the screen sees it turn on again and navigates.
        _screenState.update {
            it.copy(progressType = SelectHomeWifiState.ProgressType.ConnectingWiFi(
                wifiName = action.wifiSsid
            ), homeWifiSet = false)
        }
        // Cancellation is rethrown so the coroutine can still be cancelled
        val result: Result<Unit> = try {
            useCase.connectToDeviceWiFi()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result
            .fold(
                onSuccess = {
                    setHomeWifiData(
                        ssid = action.wifiSsid,
                        password = action.wifiPassword,
                        is5g = action.is5g()
                    )
                },
                onFailure = { error ->
                    val logMessage = "Error while connecting Home Wi-Fi:${action.wifiSsid}"
                    val errorMessage = error.message ?: logMessage
                    Logger.e(logMessage, error)
                    _screenState.update {
                        // The scanned wifiList is kept, so the user can pick another network. The
                        // error text falls back to the log message when the throwable has no
                        // message.
                        it.copy(
                            progressType = SelectHomeWifiState.ProgressType.NoProgress,
                            showRebootDialog = false,
                            rebootTimer = ""
                        )
                    }
                    _sideEffect.send(SelectHomeWifiEffect.ShowErrorDialog(
                        errorText = UiText.DynamicString(value = errorMessage)
                    ))
                }
            )

    }

    /**
     * The home SSID and password are sent to the device. homeWifiSet is raised only after both the
     * send and the countdown have finished.
     */
    private suspend fun setHomeWifiData(
        ssid: String,
        password: String,
        is5g: Boolean
    ) {
        Logger.i("Trying to set Home Wifi to $ssid")
        // async starts the countdown as a child that runs alongside setWifiData. On success, await
        // holds the homeWifiSet flag until the full countdown ends, for example about 90 s on
        // Gen2. On failure, the countdown is cancelled so its later ticks cannot reopen the dialog
        // over the error.
        withContext(
            context = backgroundDispatcher,
            block = {
                val deferred = async { displayRebootDialog() }
                useCase
                    .setWifiData(ssid = ssid, password = password, is5g = is5g)
                    .fold(
                        onSuccess = {
                            Logger.i("Device Home WiFI was set to: $ssid")
                            deferred.await()
                            _screenState.update { it.copy(homeWifiSet = true) }
                        },
                        onFailure = { error ->
                            val logMessage = "Error while setting Home Wi-Fi:${ssid}"
                            val errorMessage = error.message ?: logMessage
                            deferred.cancel(cause = CancellationException(errorMessage, error))
                            Logger.e(logMessage, error)
                            _screenState.update {
                                // The error resource is formatted with the use case's wizardSsid,
                                // not the home SSID that was entered.
                                it.copy(
                                    progressType = SelectHomeWifiState.ProgressType.NoProgress,
                                    showRebootDialog = false,
                                    rebootTimer = ""
                                )
                            }
                            _sideEffect.send(SelectHomeWifiEffect.ShowErrorDialog(
                                errorText = UiText.StringResource(
                                    resId = R.string.new_wizard_error_cant_set_home_wifi,
                                    useCase.wizardSsid
                                )
                            ))
                        }
                    )
            }
        )
    }

    /**
     * The loop runs delayForReboot ticks and waits before each update. So the dialog first appears
     * after one second with secondsCount 0, and the last tick uses total − 1. For Gen2, values 0
     * to 89 are shown over about 90 s. Each tick also clears the connecting progress.
     */
    internal suspend fun displayRebootDialog() {
        val delayForReboot =
            if (useCase.deviceType == WizardDeviceType.NESS_CENTRAL_GEN2) DELAY_REBOOT_ROUTER_FOR_GEN2_SECONDS
            else DELAY_REBOOT_ROUTER_FOR_MEZZO_SECONDS
        for (secondsCount in 0 until delayForReboot) {
            delay(INTERVAL_REBOOT_ROUTER_MILLISECONDS)
            _screenState.update {
                it.copy(
                    progressType = SelectHomeWifiState.ProgressType.NoProgress,
                    showRebootDialog = true,
                    rebootTimer = secondsCount
                        .toTimerSeconds(total = delayForReboot)
                )
            }
        }
        Logger.i("Reboot router timer ended")
        // This line is reached only if the countdown was not cancelled. When it is cancelled, the
        // failure branch resets these fields itself.
        _screenState.update { it.copy(showRebootDialog = false, rebootTimer = "") }
    }

    /**
     * A failed scan is only logged: wifiList keeps its previous value, empty at start, and no
     * error effect is sent. The progress indicator is cleared after either branch.
     */
    internal suspend fun getWiFiList() {
        _screenState.update {
            it.copy(progressType = SelectHomeWifiState.ProgressType.SearchingWiFi())
        }

        useCase
            .searchForWifis()
            .fold(
                onSuccess = { wifis ->
                    Logger.i("Found wifis:$wifis")
                    _screenState.update { it.copy(wifiList = wifis.toStateList()) }
                },
                onFailure = { error ->
                    Logger.e(error.message ?: "Get available WiFis error", error)
                }
            )

        _screenState.update {
            it.copy(progressType = SelectHomeWifiState.ProgressType.NoProgress)
        }
    }

    /**
     * Networks are split by is5g, and scan order is kept within each group. The 5 GHz section
     * always comes first, and a title is added only when its group is not empty. For example,
     * [A(5g), B(2.4), C(5g)] becomes [FiveGhzTitle, A, C, TwoFourGhzTitle, B]. An empty input
     * gives an empty list.
     */
    private fun List<WiFi>.toStateList(): List<SelectHomeWifiState.BaseWiFiState> {
        val fiveGSSIDs = filter { it.is5g() }
            .map { wifi -> SelectHomeWifiState.BaseWiFiState.RealWiFi.FiveGhzWiFi(ssid = wifi.ssid) }
        val twoFourGhzSSIDs = filter { !it.is5g() }
            .map { wifi ->
                SelectHomeWifiState.BaseWiFiState.RealWiFi.TwoFourGhzWifi(ssid = wifi.ssid)
            }
        return buildList {
            if (fiveGSSIDs.isNotEmpty()) {
                add(SelectHomeWifiState.BaseWiFiState.Title.FiveGhzTitle)
                addAll(fiveGSSIDs)
            }
            if (twoFourGhzSSIDs.isNotEmpty()) {
                add(SelectHomeWifiState.BaseWiFiState.Title.TwoFourGhzTitle)
                addAll(twoFourGhzSSIDs)
            }
        }
    }

    companion object {
        /**
         * The countdown length is measured in ticks. NESS_CENTRAL_GEN2 gets 90 ticks, and every
         * other device type gets 240.
         */
        private const val DELAY_REBOOT_ROUTER_FOR_GEN2_SECONDS = 90
        private const val DELAY_REBOOT_ROUTER_FOR_MEZZO_SECONDS = 240
        /**
         * This is the pause before each tick, so the total wait is the tick count times one
         * second.
         */
        private const val INTERVAL_REBOOT_ROUTER_MILLISECONDS = 1_000L
    }
}
