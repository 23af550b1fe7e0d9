/*
 * Runs the Z-Wave add-device flow for one screen. When the view model is created it starts
 * inclusion, stores the added device in the screen state, and then refreshes that device's data
 * step by step. Every failure goes through processError, which turns it into a one-shot effect
 * sent over a channel. The step field is shared by the refresh and the error handling, so a retry
 * after a refresh failure resumes from the step that failed. Screen actions either restart this
 * pipeline or cancel it.
 */
package com.fenletor.android.mezzo.mvi.viewModel.addDevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddZWaveDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddZWaveDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddZWaveDeviceState
import com.fenletor.android.mezzo.mvi.useCase.addDevice.IncludeExcludeUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.RefreshZWaveDeviceDataAfterAddingUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddZWaveDeviceViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val includeExcludeUseCase: IncludeExcludeUseCase,
    private val refreshZWaveDataUseCase: RefreshZWaveDeviceDataAfterAddingUseCase
): ViewModel(), ILoggable {

    /**
     * The three values start as not loading, not refreshed and no added device.
     */
    private val _screenState = MutableStateFlow(AddZWaveDeviceState(false, false, null))
    internal val screenState: StateFlow<AddZWaveDeviceState> = _screenState.asStateFlow()

    /**
     * Created with an unlimited buffer: trySend keeps an effect until a collector receives it, even
     * while the screen is not collecting.
     */
    private val _effect = Channel<AddZWaveDeviceEffect>(Channel.UNLIMITED)
    internal val effect: Flow<AddZWaveDeviceEffect> = _effect.receiveAsFlow()
    /**
     * This is the refresh step the next refreshZWaveDeviceDataAfterAdding call starts from. Only
     * processError changes it.
     */
    private var step = RefreshZWaveDeviceDataAfterAddingUseCase.Step.FIRST

    init {
        // Inclusion starts as soon as the view model exists, before the screen sends any action.
        viewModelScope.launch(dispatcher) { startIncludeFromBeginning() }
    }

    private suspend fun startIncludeFromBeginning() {
        // blockingGet holds the dispatcher thread until the add call finishes. The lambda passed
        // to add is the code that sets isLoading to true.
        val result: Result<ZwaveDeviceResponse?> = try {
            Result.Success(
                includeExcludeUseCase.add { _screenState.update { it.copy(isLoading = true) } }.blockingGet()
            )
        } catch (e: Throwable) {
            // Rethrowing cancellation lets the coroutine stop instead of treating cancellation as
            // an add failure.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            val deviceResponse = result.result
            // The response or its device can be null. In that case the refresh that follows sends
            // the critical error dialog.
            _screenState.update { it.copy(addedDevice = deviceResponse?.device) }
            refreshZWaveDeviceDataAfterAdding()
        }
        result.exceptionOrNull()?.let {
            log("Add zWave device error", it)
            processError(it)
        }
    }

    /**
     * This call needs a device already stored by an earlier inclusion. Without one, requireNotNull
     * throws IllegalArgumentException, which the catch turns into a Failure, and processError then
     * shows unknown_error.
     */
    private suspend fun startIncludeFromReinterview() {
        _screenState.update { it.copy(isLoading = true) }

        val result: Result<Unit> = try {
            includeExcludeUseCase.forceZWaveDeviceInterview(
                requireNotNull(_screenState.value.addedDevice?.deviceNumber)
            )
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            refreshZWaveDeviceDataAfterAdding()
        }
        result.exceptionOrNull()?.let {
            log("Force interview zWave device error", it)
            processError(it)
        }
    }

    private suspend fun refreshZWaveDeviceDataAfterAdding() {
        val addedDevice = _screenState.value.addedDevice
        if (addedDevice == null) {
            log("Device after include procedure is null")
            _effect.trySend(AddZWaveDeviceEffect.ShowCriticalErrorDialog)
            return
        }
        // Passing the saved step means that after a failure at a given step, the next call begins
        // at that step rather than at FIRST.
        val result = refreshZWaveDataUseCase.refreshZWaveDeviceData(step, addedDevice)
        if (result is Result.Success) {
            // Second state flag marks the device data as refreshed
            _screenState.update { it.copy(it.isLoading, true) }
        }
        result.exceptionOrNull()?.let {
            log("Force interview zWave device error", it)
            processError(it)
        }
    }

    /**
     * The method clears loading and unwraps a refresh exception to its cause. It then tests the
     * cases in order, and the first match sends one effect and returns. For example, a refresh
     * failure at FORTH whose cause is a CommandFailedException with code 2 shows the already-added
     * dialog, not the config-params dialog, because the code checks run first.
     */
    private fun processError(error: Throwable) {
        _screenState.update { it.copy(isLoading = false) }

        val err = if (error is RefreshZWaveDeviceDataAfterAddingUseCase.RefreshZWaveDeviceDataException) {
            // Remember the failed step so that a StartInclude resumes the refresh from that step
            // instead of from FIRST.
            step = error.errorOnStep
            error.cause
        } else {
            error
        }

        if (err is CommandFailedException && err.errorCode == 2) {
            _effect.trySend(AddZWaveDeviceEffect.ShowDeviceAlreadyAddedErrorDialog)
            return
        }

        if (err is CommandFailedException &&
            (err.errorCode == -144 ||
                    err.errorCode == -43)) {
            _effect.trySend(AddZWaveDeviceEffect.ShowErrorDialog(UiText.StringResource(R.string.include_error)))
            return
        }

        // This test looks at the wrapper error, not the unwrapped cause, because only the wrapper
        // carries errorOnStep.
        if (error is RefreshZWaveDeviceDataAfterAddingUseCase.RefreshZWaveDeviceDataException &&
            error.errorOnStep == RefreshZWaveDeviceDataAfterAddingUseCase.Step.FORTH) {
            _effect.trySend(
                AddZWaveDeviceEffect.ShowSetConfigParamsErrorDialog(
                    requireNotNull(_screenState.value.addedDevice?.id)
                )
            )
            return
        }

        if (err is RefreshZWaveDeviceDataAfterAddingUseCase.ZWaveDeviceInterviewFailedException) {
            _effect.trySend(AddZWaveDeviceEffect.ShowInterviewFailedErrorDialog)
            return
        }

        // Only a CommandFailedException's own message is shown. Any other error, or a null
        // message, falls back to unknown_error.
        val messageRes: UiText = if (err is CommandFailedException && err.message != null){
            UiText.DynamicString(requireNotNull(err.message))
        } else {
            UiText.StringResource(R.string.unknown_error)
        }
        _effect.trySend(AddZWaveDeviceEffect.ShowErrorDialog(messageRes))
    }

    fun processAction(action: AddZWaveDeviceAction) {
        // Each action runs in its own coroutine on the injected dispatcher.
        viewModelScope.launch(dispatcher) {
            when(action) {
                AddZWaveDeviceAction.StartIncludeFromReinterview -> startIncludeFromReinterview()
                // When a device is already stored, inclusion is skipped and only the refresh is
                // retried, from the saved step.
                AddZWaveDeviceAction.StartInclude -> if (_screenState.value.addedDevice == null) {
                    startIncludeFromBeginning()
                } else {
                    _screenState.update { it.copy(isLoading = true) }
                    refreshZWaveDeviceDataAfterAdding()
                }
                AddZWaveDeviceAction.CancelInclude -> {
                    // A failed cancel is only logged. The back effect is sent either way.
                    runCatching { includeExcludeUseCase.cancel() }.onFailure { log("Cancel include error", it) }
                    _effect.trySend(AddZWaveDeviceEffect.OnBackPressed)
                }
            }
        }
    }

}
