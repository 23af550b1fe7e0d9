/*
 * Adds a wireless device by its txid and reports the outcome to the screen, with progress held in
 * a state flow and one-off outcomes sent through a channel. processAction launches the work in
 * viewModelScope on the injected dispatcher, and addDevice does the rest. A run sets inProgress,
 * awaits the use case, then sends either a success effect carrying the device id or a message
 * effect built from the error.
 */
package com.fenletor.android.mezzo.mvi.viewModel.addDevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddWirelessDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddWirelessDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddWirelessDeviceUiState
import com.fenletor.android.mezzo.mvi.useCase.addDevice.AddWirelessDeviceUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddWirelessDeviceViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val addWirelessUseCase : AddWirelessDeviceUseCase
) : ViewModel(), ILoggable {

    private val _screenState = MutableStateFlow(AddWirelessDeviceUiState(inProgress = false))
    internal val screenState: StateFlow<AddWirelessDeviceUiState> = _screenState.asStateFlow()

    /**
     * A Channel built with no arguments has no buffer, so each send suspends until a collector
     * receives it, and each effect reaches only one collector.
     */
    private val _effect: Channel<AddWirelessDeviceEffect> = Channel()
    internal val effect: Flow<AddWirelessDeviceEffect> = _effect.receiveAsFlow()

    fun processAction(action: AddWirelessDeviceAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                is AddWirelessDeviceAction.AddDevice -> addDevice(action.txid)
            }
        }
    }

    private suspend fun addDevice(txid : String) {
        // A second AddDevice action that arrives while inProgress is set is dropped without a log
        // entry.
        if (screenState.value.inProgress)
            return

        log("Try to add Wireless device with txid:${txid}")

        _screenState.update {
            it.copy(inProgress = true)
        }

        val result = addWirelessUseCase.tryToAddDevice(txid)

        if (result is Result.Success) {
            val deviceId = result.result
            log("Wireless device with txid:${txid} was successfully added")
            _effect.send(AddWirelessDeviceEffect.DeviceSuccessfullyAdded(deviceId))
        }

        // Without an error the screen is left in progress
        val error = result.exceptionOrNull() ?: return
        log("Add Wireless device with txid:${txid} error", error)
        _effect.send(AddWirelessDeviceEffect.ShowMessage(UiText.fromThrowable(error, R.string.unknown_error)))

        // Clearing inProgress only after an error lets the screen start another attempt.
        _screenState.update {
            it.copy(inProgress = false)
        }

    }
}
