/*
 * Backs a panel for editing the number of zones. On start it shows the stored zone count and then
 * a refreshed one. Edits are filtered and checked against the range 1 to 32, and save writes a
 * two-character value through the use case. Results reach the screen two ways: state goes through
 * a StateFlow, and one-off effects go through a channel. After a successful save, the sync effect
 * carries a callback that leads back into processAction.
 */
package com.fenletor.android.mezzo.mvi.viewModel.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.menu.ZonesPanelAction
import com.fenletor.android.mezzo.mvi.mvi.menu.ZonesPanelEffect
import com.fenletor.android.mezzo.mvi.mvi.menu.ZonesPanelState
import com.fenletor.android.mezzo.useCases.UpdateZonesNumberUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ZonesPanelViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val updateZonesNumberUseCase: UpdateZonesNumberUseCase
) : ViewModel(), ILoggable {

    /**
     * Holds the single screen state. Every change goes through update, so work launched from init
     * and from separate actions can change it concurrently without losing fields.
     */
    private val _screenState = MutableStateFlow<ZonesPanelState>(ZonesPanelState.initial())
    internal val screenState: StateFlow<ZonesPanelState> = _screenState.asStateFlow()

    /**
     * This is a rendezvous channel, so each send suspends until a collector receives it. Each
     * effect goes to only one collector.
     */
    private val _effect = Channel<ZonesPanelEffect>()
    internal val effect: Flow<ZonesPanelEffect> = _effect.receiveAsFlow()

    init {
        // If no zone count is stored, the launch ends here and the refresh is skipped too. Setting
        // initialZonesNumber here is what lets onZonesNumberChanged tell an edit from the loaded
        // value.
        viewModelScope.launch(dispatcher) {
            val zonesNumber = ProgramOption.ZonesNumber.get() ?: return@launch
            val zones = zonesNumber.forUi() ?: return@launch
            _screenState.update { it.copy(zonesNumber = zones, initialZonesNumber = zones) }
            refreshZonesNumber()
        }
    }

    fun processAction(action: ZonesPanelAction) {
        // Each action runs in its own coroutine on the injected dispatcher, so actions may
        // overlap.
        viewModelScope.launch(dispatcher) { action.runProcessAction(this@ZonesPanelViewModel) }
    }

    internal fun onZonesNumberChanged(value: String) {
        // Non-digits are dropped before validation, so "1a2" becomes "12".
        val newValue = value.filter { it.isDigit() }
        _screenState.update { previousState ->
            val isValid = isValidInput(newValue)
            val isSameAsInitial = newValue == previousState.initialZonesNumber
            previousState.copy(
                zonesNumber = newValue,
                isValid = isValid,
                isChanged = isValid && !isSameAsInitial
            )
        }
    }

    internal suspend fun onSaveClicked() {
        val number = _screenState.value.zonesNumber
        // A null result means the range message has already been sent, so save simply stops.
        val formattedNumber = number.forHubOrNull() ?: return
        val currentNumber = ProgramOption.ZonesNumber.get()?.forUi()
        // Don't set the same number of zones again
        if (formattedNumber.forUi() == currentNumber) return
        setNumberOfZones(formattedNumber)
    }

    private suspend fun setNumberOfZones(number: String) {
        _screenState.update { it.copy(isLoading = true) }
        val numberResult = try {
            updateZonesNumberUseCase.setNumberOfZones(number)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops, while any other error becomes a
            // Failure.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (numberResult is Result.Success) {
            // The effect carries a callback, so the UI decides when to start the sync by calling
            // it.
            _effect.send(ZonesPanelEffect.TriggerSync { processAction(ZonesPanelAction.RunSyncOnSphere) })
        }
        numberResult.exceptionOrNull()?.let {
            log("Error while set number of zones", it)
            _effect.send(ZonesPanelEffect.ShowMessage(UiText.DynamicString("Error while set number of zones")))
        }
        _screenState.update { it.copy(isLoading = false) }
    }

    internal suspend fun runSyncOnSphere() {
        val syncResult = try {
            updateZonesNumberUseCase.sentFullSyncIsRequiredRequest()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        syncResult.exceptionOrNull()?.let {
            log("Launch sync on Cloud error", it)
            _effect.send(ZonesPanelEffect.ShowMessage(UiText.DynamicString("Launch sync on Cloud error")))
        }
    }

    private suspend fun refreshZonesNumber() {
        _screenState.update { it.copy(isLoading = true) }
        val numberResult = try {
            // On success only zonesNumber changes, and initialZonesNumber keeps the value loaded
            // from storage.
            Result.Success(updateZonesNumberUseCase.refreshZonesNumber())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (numberResult is Result.Success) {
            val refreshedNumber = numberResult.result
            _screenState.update { it.copy(zonesNumber = refreshedNumber.forUi()) }
        }
        numberResult.exceptionOrNull()?.let {
            log("Refresh Zones Number Error", it)
            _effect.send(ZonesPanelEffect.ShowMessage(UiText.StringResource(R.string.security_failed_get_number_of_zones)))
        }
        _screenState.update { it.copy(isLoading = false) }
    }

    private fun isValidInput(value: String): Boolean {
        if (value.isEmpty()) return false

        val numberOfZones = value.toIntOrNull()
        // toIntOrNull also gives null for digit strings too large for an Int, so they fail here as
        // well.
        if (numberOfZones == null || numberOfZones !in 1..32) return false

        return true
    }

    private suspend fun String.forHubOrNull(): String? {
        return when {
            // A single digit is padded, so "7" becomes "07".
            this.length == 1 -> "0$this"
            // Returns null for values above 32 or longer than two characters, such as "40" or
            // "33", and sends the range message as it does so.
            this.length > 2 || this[0].digitToInt() > 3 || (this[0].digitToInt() == 3 && this[1].digitToInt() > 2) ->
                null.also {
                    _effect.send(ZonesPanelEffect.ShowMessage(UiText.StringResource(R.string.security_settings_from_to_zones)))
                }
            else -> this
        }
    }

    // Strips a leading zero; values that are not one or two characters long become empty
    private fun String.forUi(): String {
        return when {
            // "07" becomes "7", but a lone "0" is kept, since only strings of two or more
            // characters are trimmed.
            this.startsWith("0") && this.length >= 2 -> this.substring(1)
            this.length == 1 || this.length == 2 -> this
            else -> ""
        }
    }
}
