/*
 * Drives a colour screen for one Z-Wave device: each SetColour action shows the requested colour
 * at once with a pending flag, then asks the use case to apply it. On failure the earlier colour
 * comes back and a one-off message goes out through the side-effect channel. The UI reads state
 * from one StateFlow, and messages pass through a Channel so each is delivered once.
 */
package com.fenletor.android.mezzo.mvi.viewModel.colorSwitch

import android.graphics.Color

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourPredefinedAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourPredefinedEffect
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourPredefinedState
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo_core.errors.MezzoCoreError

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model to control predefined color values.
 */
class ZWaveSetColourPredefinedViewModel constructor(
    private val deviceModelId: Long,
    private val dispatcher: CoroutineDispatcher,
    private val useCase: ZWaveSetColourUseCase,
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase,
) :
    ViewModel(), ILoggable {

    /**
     * The screen starts not pending, and value holds the packed colour int that setColour writes.
     */
    private val _screenState: MutableStateFlow<ZWaveSetColourPredefinedState> =
        MutableStateFlow(
            ZWaveSetColourPredefinedState(
                isPending = false,
                value = 50,
            )
        )

    internal val screenState: StateFlow<ZWaveSetColourPredefinedState> = _screenState.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the UI collects, and receiveAsFlow
     * hands each effect to only one collector.
     */
    private val _sideEffect = Channel<ZWaveSetColourPredefinedEffect>()
    internal val sideEffect: Flow<ZWaveSetColourPredefinedEffect> = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) {
            zWaveDeviceDatabase.getZWaveDeviceFlow(deviceModelId)
                .catch {
                    log("Failed to observe zWave device with id:${deviceModelId}", it)
                }.collect { }
        }
    }

    /**
     * Reduce MVI actions
     */
    fun processAction(action: ZWaveSetColourPredefinedAction) =
        viewModelScope.launch(dispatcher) {
            // Each call launches its own coroutine, so several actions can run at once.
            when (action) {
                is ZWaveSetColourPredefinedAction.SetColour -> {
                    setColour(
                        action.red,
                        action.green,
                        action.blue
                    )
                }
            }
        }

    /**
     * Apply color value for main predefined colors
     */
    private suspend fun setColour(red: Int, green: Int, blue: Int) {
        // The old colour is saved before the optimistic update so that a failure can restore it.
        val backup = _screenState.value.value
        _screenState.update {
            // Color.rgb packs the colour with full alpha, so (255, 0, 0) becomes 0xFFFF0000.
            it.copy(
                isPending = true,
                value = Color.rgb(red, green, blue)
            )
        }
        val result = try {
            useCase.setRgbColor(deviceModelId, red, green, blue)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that it stops the coroutine instead of being reported as
            // a failure.
            if (e is CancellationException) {
                throw e
            }
            Result.Failure(e)
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            log("Failed to set predefined color to $red,$green,$blue", error)
            // A MezzoCoreError with a message shows that text, and any other error falls back to
            // the generic string.
            val backMsg = when {
                ((error is MezzoCoreError) && (error.message != null)) -> UiText.DynamicString(error.message!!)
                else -> UiText.StringResource(R.string.messages_failed_set_colour)
            }
            // With no buffer, the colour restore and the pending reset wait until the UI receives
            // this message.
            _sideEffect.send(
                ZWaveSetColourPredefinedEffect.ShowMessage(
                    backMsg
                )
            )
            // Restore the colour shown before the failed attempt
            _screenState.update {
                it.copy(
                    value = backup
                )
            }
        }
        // This runs after both success and failure, and is skipped only if cancellation was
        // rethrown.
        _screenState.update {
            it.copy(
                isPending = false
            )
        }
    }
}
