/*
 * Backs the security menu screen with one state flow the UI observes and a channel of one-shot
 * effects: messages, and a sync trigger. On creation it loads the stored zones number. It also
 * follows the app config flow, which sets the menu items' states and, the first time the zones
 * panel is visible, refreshes the zones number through the update use case. User actions arrive
 * through processAction, each in its own coroutine on the injected dispatcher. Saving checks and
 * pads the entry, writes it, and on success emits an effect whose callback starts a sync request.
 * A shared counter of in-flight requests keeps the progress flag on until the last one ends.
 */
package com.fenletor.android.mezzo.mvi.viewModel.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.mvi.menu.SecurityMenuAction
import com.fenletor.android.mezzo.mvi.mvi.menu.SecurityMenuEffect
import com.fenletor.android.mezzo.mvi.mvi.menu.SecurityMenuState
import com.fenletor.android.mezzo.useCases.UpdateZonesNumberUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigSecurityEntity

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class SecurityMenuViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val getAppConfigUseCase: GetAppConfigUseCase,
    private val updateZonesNumberUseCase: UpdateZonesNumberUseCase,
    private val appConfigStateHelper: AppConfigStateHelper,
) : ViewModel(), ILoggable {

    /**
     * Every change goes through update, which applies the lambda atomically, so coroutines running
     * at once do not overwrite each other's fields.
     */
    private val _screenState = MutableStateFlow(SecurityMenuState.initial())
    internal val screenState: StateFlow<SecurityMenuState> = _screenState.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the UI receives. receiveAsFlow hands
     * each effect to one collector only once.
     */
    private val _effect = Channel<SecurityMenuEffect>()
    internal val effect: Flow<SecurityMenuEffect> = _effect.receiveAsFlow()

    /**
     * Read and written only inside the config collector, so repeated config emissions do not
     * trigger repeated refreshes.
     */
    private var isZonesNumberRefreshed: Boolean = false

    /**
     * Counts set and refresh calls still running. For example, a refresh and a save overlap: the
     * count goes 1, 2, then 1 after the first ends, so progress stays on, and 0 after the second.
     */
    private val activeRequests = AtomicInteger(0)

    init {
        viewModelScope.launch(dispatcher) {
            // The stored hub form is shown without its leading zero, so "08" becomes "8". Both
            // fields get it, so save stays disabled until the user types something else. A null
            // stored value leaves the state untouched.
            ProgramOption.ZonesNumber.get()?.forUi()?.let { stored ->
                _screenState.update { it.copy(zonesNumber = stored, initialZonesNumber = stored) }
            }
        }
        viewModelScope.launch(dispatcher) {
            // Each emission recomputes every item state from the config items, passing in the
            // previous state of that item.
            getAppConfigUseCase.getAppConfigFlow().collect { appConfig ->
                _screenState.update { it.copy(
                    securityRules = it.securityRules.copy(state = appConfigStateHelper.createState(appConfig.security.items, AppConfigSecurityEntity.CODE_SECURITY_SECURITY_RULES, it.securityRules.state)),
                    takeOnBoardSettings = it.takeOnBoardSettings.copy(state = appConfigStateHelper.createState(appConfig.security.items, AppConfigSecurityEntity.CODE_SECURITY_TAKEON_BOARD_SETTINGS, it.takeOnBoardSettings.state)),
                    alarmSettings = it.alarmSettings.copy(state = appConfigStateHelper.createState(appConfig.security.items, AppConfigSecurityEntity.CODE_SECURITY_ALARM_SETTINGS, it.alarmSettings.state)),
                    zonesPanelButton = it.zonesPanelButton.copy(state = appConfigStateHelper.createState(appConfig.security.items, AppConfigSecurityEntity.CODE_SECURITY_ZONES_PANEL, it.zonesPanelButton.state)),
                    zonesNumberPanel = appConfigStateHelper.selectState(appConfig.security.zonesNumberPanel.state, it.zonesNumberPanel),
                    isNativeProgramOptionsEnabled = appConfig.featureFlags.androidFeatures.isNativeProgramOptionsEnabled,
                ) }
                // Refreshes once, and only when the app config shows the zones panel. A hidden
                // panel waits for a later emission. The flag
                // is set before the call, so a failed refresh is not retried from here.
                if (!isZonesNumberRefreshed && _screenState.value.zonesNumberPanel == ViewState.VISIBLE) {
                    isZonesNumberRefreshed = true
                    refreshZonesNumber()
                }
            }
        }
    }

    /**
     * Each action runs in a separate coroutine, so a save and a refresh can overlap and finish in
     * any order.
     */
    fun processAction(action: SecurityMenuAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                is SecurityMenuAction.OnZonesNumberChanged -> onZonesNumberChanged(action.number)
                is SecurityMenuAction.OnSaveClicked -> onSaveClicked()
                is SecurityMenuAction.RunSyncOnSphere -> runSyncOnSphere()
                is SecurityMenuAction.OnRefreshZonesNumberClicked -> refreshZonesNumber()
            }
        }
    }

    private fun onZonesNumberChanged(value: String) {
        // Non-digits are dropped before validation, so "1a2" becomes "12".
        val correctValue = value.filter { it.isDigit() }
        _screenState.update {
            val isValid = correctValue.isValidInput()
            // Compared with initialZonesNumber, which only the stored-value load in init sets
            // here.
            val isChanged = correctValue != it.initialZonesNumber
            it.copy(
                zonesNumber = correctValue,
                isZonesInputValid = isValid,
                isSaveEnabled = isValid && isChanged,
            )
        }
    }

    private suspend fun onSaveClicked() {
        // forHub has already sent the range message when it returns null, so save just stops.
        val forHub = _screenState.value.zonesNumber.forHub() ?: return
        val stored = ProgramOption.ZonesNumber.get()?.forUi()
        // Both sides are compared in display form. Entry "5" becomes "05" for the hub and "5"
        // again here. Stored "05" also reads "5", so no write is made.
        if (forHub.forUi() != stored) {
            setNumberOfZones(forHub)
        }
    }

    private suspend fun setNumberOfZones(number: String) {
        activeRequests.incrementAndGet()
        _screenState.update { it.copy(isProgress = true) }
        val result = try {
            updateZonesNumberUseCase.setNumberOfZones(number)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that clearing the view model is not reported as an
            // error.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            // The sync does not start here. The UI receives a callback that dispatches
            // RunSyncOnSphere and decides when to call it.
            _effect.send(SecurityMenuEffect.TriggerSync {
                processAction(SecurityMenuAction.RunSyncOnSphere)
            })
        }
        result.exceptionOrNull()?.let {
            log("Error while set number of zones", it)
            _effect.send(SecurityMenuEffect.ShowMessage(UiText.DynamicString("Error while set number of zones")))
        }
        // This runs only after any effect has been received, because send suspends until then.
        // Progress therefore stays on until the UI has taken the effect.
        activeRequests.decrementAndGet()
        _screenState.update { it.copy(isProgress = activeRequests.get() > 0) }
    }

    private suspend fun runSyncOnSphere() {
        val result = try {
            // A failure only logs and shows a message; the state is not changed.
            updateZonesNumberUseCase.sentFullSyncIsRequiredRequest()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let {
            log("Launch sync on Cloud error", it)
            _effect.send(SecurityMenuEffect.ShowMessage(UiText.DynamicString("Launch sync on Cloud error")))
        }
    }

    private suspend fun refreshZonesNumber() {
        activeRequests.incrementAndGet()
        _screenState.update { it.copy(isProgress = true) }
        val result = try {
            // The use case returns the hub form, such as "07". It is shown as "7", while
            // initialZonesNumber and isSaveEnabled are left as they were.
            Result.Success(updateZonesNumberUseCase.refreshZonesNumber())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            val number = result.result
            _screenState.update { it.copy(zonesNumber = number.forUi()) }
        }
        result.exceptionOrNull()?.let {
            log("Refresh Zones Number Error", it)
            _effect.send(SecurityMenuEffect.ShowMessage(
                UiText.StringResource(R.string.security_failed_get_number_of_zones)
            ))
        }
        activeRequests.decrementAndGet()
        _screenState.update { it.copy(isProgress = activeRequests.get() > 0) }
    }

    /**
     * Accepts 1 through 32, so "0" and "33" fail. Leading zeros parse, so "007" passes as 7.
     */
    private fun String.isValidInput(): Boolean {
        if (isEmpty()) return false
        val number = toIntOrNull()
        if (number == null || number < 1 || number >= 33) return false
        return true
    }

    // Converts the entered value to the two-digit form sent to the hub (up to 32),
    // or reports the allowed range and returns null.
    private suspend fun String.forHub(): String? {
        return when {
            // A single digit is padded, so "7" becomes "07".
            length == 1 -> this.padStart(2, '0')
            // Two characters pass when the first digit is 0–3, and when it is 3 the second must be
            // at most 2. So "32" is kept, while "33" and "40" fall through.
            length <= 2 && get(0).digitToInt() <= 3 && (get(0).digitToInt() != 3 || get(1).digitToInt() <= 2) -> this
            else -> {
                _effect.send(SecurityMenuEffect.ShowMessage(
                    UiText.StringResource(R.string.security_settings_from_to_zones)
                ))
                null
            }
        }
    }

    // Strips the leading zero of the hub form for display.
    private fun String.forUi(): String {
        return when {
            // "07" becomes "7" and "012" becomes "12". A lone "0" is left as it is.
            startsWith("0") && length >= 2 -> substring(1)
            length == 1 || length == 2 -> this
            else -> ""
        }
    }
}
