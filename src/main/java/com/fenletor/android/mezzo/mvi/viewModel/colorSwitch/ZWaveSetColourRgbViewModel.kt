/*
 * Drives a screen that sets an RGB colour on a Z-Wave device and reports the outcome. On creation
 * it observes the stored device and copies its colour into the screen state. Each action runs in
 * its own coroutine on the given dispatcher and calls the use case. It first shows the requested
 * colour, and on failure it sends a one-off message and puts the earlier colour back. State is
 * exposed as a StateFlow, and messages go through a Channel read as a flow.
 */
package com.fenletor.android.mezzo.mvi.viewModel.colorSwitch

import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourRgbAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourRgbEffect
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourRgbState
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo_core.errors.MezzoCoreError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds one device's colour state, keyed by deviceModelId, for the lifetime of the ViewModel.
 */
class ZWaveSetColourRgbViewModel(
    /** User device id in internal database. */
    private val deviceModelId: Long,
    private val dispatcher: CoroutineDispatcher,
    private val useCase: ZWaveSetColourUseCase,
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase
) : ViewModel(), ILoggable {

    /**
     * Both value and colour start at -1 and keep that until the device flow emits a device with
     * colours.
     */
    private val _screenState =
        MutableStateFlow(
            ZWaveSetColourRgbState(
                isLoading = false,
                value = -1,
                colour = -1
            )
        )
    internal val screenState = _screenState.asStateFlow()

    /**
     * A Channel created with no capacity argument is a rendezvous channel, so send suspends until
     * the UI collects. Each effect reaches only one collector.
     */
    private val _sideEffect = Channel<ZWaveSetColourRgbEffect>()
    internal val sideEffect = _sideEffect.receiveAsFlow()

    init {
        // The catch operator only logs, so after an error the observation ends and the state keeps
        // its last values.
        viewModelScope.launch(dispatcher) {
            zWaveDeviceDatabase
                .getZWaveDeviceFlow(deviceModelId)
                .catch { error ->
                    log(
                        message = "Failed to observe zWave device with id:$deviceModelId",
                        throwable = error
                    )
                }
                .collect(DeviceCollector(this@ZWaveSetColourRgbViewModel))
        }
    }

    /**
     * Each call launches a separate coroutine and returns its Job. Two quick calls can therefore
     * run setColour at the same time, and each one captures its own previous colour.
     */
    fun processAction(action: ZWaveSetColourRgbAction) =
        viewModelScope.launch(dispatcher) {
            when (action) {
                is ZWaveSetColourRgbAction.SetColour.Rgb -> {
                    setColour(
                        red = action.red,
                        green = action.green,
                        blue = action.blue
                    )
                }
            }
        }

    private suspend fun setColour(
        red: Int,
        green: Int,
        blue: Int
    ) {
        // The colour is read before the update below so that a failure can restore it. For
        // example, if the state shows Color.rgb(0,0,255) and the user picks (255,0,0), the screen
        // shows red at once and returns to blue if the use case throws.
        val lastColourValue = _screenState.value.colour

        _screenState.update { state ->
            state.copy(
                isLoading = true,
                colour = Color.rgb(red, green, blue)
            )
        }

        val result: Result<Unit> = try {
            useCase.setRgbColor(
                deviceModelId = deviceModelId,
                red = red,
                green = green,
                blue = blue
            )
            Result.Success(Unit)
        } catch (error: Throwable) {
            // Cancellation is rethrown so that clearing viewModelScope stops this coroutine
            // instead of reporting it as a failed colour change.
            if (error is CancellationException) throw error
            Result.Failure(error)
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            log(
                message = "Error while set rgb colors to $red,$green,$blue",
                throwable = error
            )

            // Set error and restore last known colour value.
            val message = if (error is MezzoCoreError) {
                // A MezzoCoreError builds its text from the error, with the generic resource
                // passed as the fallback. Any other error uses the generic resource only.
                UiText.fromThrowable(error, R.string.messages_failed_set_colour)
            } else {
                UiText.StringResource(R.string.messages_failed_set_colour)
            }

            // Because the channel is a rendezvous channel, this send waits for a collector, and
            // the rollback and loading reset below wait with it.
            _sideEffect.send(ZWaveSetColourRgbEffect.ShowMessage(message))

            _screenState.update { state ->
                state.copy(colour = lastColourValue)
            }
        }

        // Reset loading flag.
        _screenState.update { state ->
            state.copy(isLoading = false)
        }
    }

    /** Shows the device's stored RGB colour as both the current and the new colour. */
    private class DeviceCollector(private val viewModel: ZWaveSetColourRgbViewModel) : FlowCollector<ZWaveDevice?> {
        override suspend fun emit(value: ZWaveDevice?) {
            // A null device or null zwColors leaves the state unchanged.
            val colours = value?.zwColors ?: return
            val colour = Color.rgb(colours.red, colours.green, colours.blue)
            // Both fields are set, so a device update that arrives during a request replaces the
            // colour that was just requested.
            viewModel._screenState.update { it.copy(value = colour, colour = colour) }
        }
    }
}
