/*
 * Drives a screen for reading and writing one device configuration parameter by hand. User input
 * arrives through processAction, which either edits the text fields held in a single immutable
 * state flow or starts a get or set call on the use case. One-off messages go out through a
 * separate effect channel. The running call is kept in activeJob so that Clear, dismissing the
 * dialog and interruptOperation can cancel it. The use case reports when it starts and stops
 * waiting for the device to wake up, and those callbacks toggle the sleeping dialog flag.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.manual

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.zwaveDetails.exception.InvalidParameterException
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.GetSetConfigParamsUseCase
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi.ZwManualConfigParamsAction
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi.ZwManualConfigParamsEffect
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi.ZwManualConfigParamsState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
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
import kotlinx.coroutines.rx3.await

class ZwManualConfigParamsViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val useCase: GetSetConfigParamsUseCase
) : ViewModel(), ILoggable {

    private val _screenState = MutableStateFlow(ZwManualConfigParamsState.initial())
    internal val screenState: StateFlow<ZwManualConfigParamsState> = _screenState.asStateFlow()

    /**
     * The default Channel() is a rendezvous channel, so send suspends until the screen receives.
     * receiveAsFlow hands each message to one collector and does not replay it the way a state
     * flow would.
     */
    private val _effect = Channel<ZwManualConfigParamsEffect>()
    internal val effect: Flow<ZwManualConfigParamsEffect> = _effect.receiveAsFlow()

    private var activeJob: Job? = null

    init {
        // Registered once, at construction. Each callback only flips the sleeping dialog flag: it
        // is shown while the use case waits for a wakeup and hidden when that wait ends.
        useCase.setOnTerminateToWaitWakeup {
            viewModelScope.launch { _screenState.update { it.copy(isSleepingDialogEnabled = false) } }
        }
        useCase.setOnSubscribeToWaitWakeup {
            viewModelScope.launch { _screenState.update { it.copy(isSleepingDialogEnabled = true) } }
        }
    }

    fun processAction(action: ZwManualConfigParamsAction) {
        when (action) {
            is ZwManualConfigParamsAction.ParamNumberChanged -> {
                // Non-digits are dropped and the result is capped at 16 characters, so "12a34"
                // becomes "1234". A minus sign is dropped too. Anything beyond the Int range makes
                // toIntOrNull return null later, so the get does nothing.
                _screenState.update { it.copy(paramNumber = action.value.filter { c -> c.isDigit() }.take(16)) }
            }
            is ZwManualConfigParamsAction.ParamValueChanged -> {
                _screenState.update { it.copy(paramValue = action.value.filter { c -> c.isDigit() }) }
            }
            is ZwManualConfigParamsAction.ParamSizeChanged -> {
                _screenState.update { it.copy(paramSize = action.value.filter { c -> c.isDigit() }) }
            }
            ZwManualConfigParamsAction.GetClicked -> getParameter()
            ZwManualConfigParamsAction.SetClicked -> setParameter()
            ZwManualConfigParamsAction.ClearClicked -> {
                // Cancelling first makes the pending await throw CancellationException, so a late
                // result cannot write into the freshly reset state.
                activeJob?.cancel()
                _screenState.update { ZwManualConfigParamsState.initial() }
            }
            ZwManualConfigParamsAction.SleepingDialogDismissed -> {
                activeJob?.cancel()
                _screenState.update { it.copy(isProgress = false, isSleepingDialogEnabled = false) }
            }
        }
    }

    fun interruptOperation() {
        activeJob?.cancel()
        _screenState.update { it.copy(isProgress = false, isSleepingDialogEnabled = false) }
    }

    private fun getParameter() {
        // An empty or non-numeric number returns without showing progress or any message.
        val number = _screenState.value.paramNumber.toIntOrNull() ?: return
        _screenState.update { it.copy(isProgress = true) }
        activeJob = viewModelScope.launch(dispatcher) {
            val result = try {
                // await suspends on the use case's Rx source. The value it reads replaces the
                // value field as text.
                Result.Success(useCase.getConfigParam(number).await())
            } catch (e: Throwable) {
                // Cancellation must propagate instead of being reported as a failure
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            if (result is Result.Success) {
                val data = result.result
                _screenState.update { it.copy(paramValue = data.toString()) }
                _effect.send(ZwManualConfigParamsEffect.ShowMessage(UiText.StringResource(R.string.config_params_success_get_parameter)))
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                log("got error while manual get", error)
                _effect.send(ZwManualConfigParamsEffect.ShowMessage(UiText.StringResource(R.string.config_params_failed_get_parameter)))
            }
            // Reached on both success and failure. On cancellation it is skipped, which is why the
            // cancelling paths reset isProgress themselves.
            _screenState.update { it.copy(isProgress = false) }
        }
    }

    private fun setParameter() {
        val state = _screenState.value
        // The requireNotNull calls below rely on isConfigValid ensuring that all three fields
        // parse. If one does not, they throw IllegalArgumentException on the caller's thread.
        if (!state.isConfigValid) return

        val number = requireNotNull(state.paramNumber.toIntOrNull())
        val value = requireNotNull(state.paramValue.toLongOrNull())
        val size = requireNotNull(state.paramSize.toIntOrNull())

        _screenState.update { it.copy(isProgress = true) }
        activeJob = viewModelScope.launch(dispatcher) {
            val result = try {
                // Only completion matters, so success carries Unit.
                useCase.setConfigParam(number, size, value).await()
                Result.Success(Unit)
            } catch (e: Throwable) {
                // Cancellation must propagate instead of being reported as a failure
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            if (result is Result.Success) {
                _effect.send(ZwManualConfigParamsEffect.ShowMessage(UiText.StringResource(R.string.config_params_success_set_parameter)))
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                log("got error while manual set", error)
                // An InvalidParameterException gets the input-validation message. Every other
                // failure gets the generic set-failure message.
                val msg = when (error) {
                    is InvalidParameterException -> R.string.config_params_input_validation_error
                    else -> R.string.config_params_failed_set_parameter
                }
                _effect.send(ZwManualConfigParamsEffect.ShowMessage(UiText.StringResource(msg)))
            }
            _screenState.update { it.copy(isProgress = false) }
        }
    }

}
