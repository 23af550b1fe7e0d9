/*
 * Drives a screen that sets the warm or cold white level of a Z-Wave colour switch. On creation it
 * collects the device from the database and mirrors the matching white component into the state
 * flow. Actions passed to processAction run setColour. setColour shows the new level and a loading
 * flag at once, then calls the use case; on failure it logs, sends a message through the
 * side-effect channel and restores the previous level. The database collector and setColour both
 * write the same state flow, so the latest write wins.
 */
package com.fenletor.android.mezzo.mvi.viewModel.colorSwitch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourWhiteAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourWhiteEffect
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourWhiteState
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.model.ColorSwitchComponentEnum
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class ZWaveSetColourWhiteViewModel(
    private val deviceModelId: Long,
    private val isWarm: Boolean,
    private val dispatcher: CoroutineDispatcher,
    private val useCase: ZWaveSetColourUseCase,
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase,
) : ViewModel(), ILoggable {
    /**
     * Starts not loading with level 50 until the database reports a value for the chosen
     * component.
     */
    private val _screenState: MutableStateFlow<ZWaveSetColourWhiteState> = MutableStateFlow(ZWaveSetColourWhiteState(false, 50))
    internal val screenState: StateFlow<ZWaveSetColourWhiteState> =_screenState.asStateFlow()

    /**
     * A rendezvous channel: send in setColour suspends until a collector of sideEffect takes the
     * message, and each message reaches only one collector.
     */
    private val _sideEffect: Channel<ZWaveSetColourWhiteEffect> = Channel()

    internal val sideEffect: Flow<ZWaveSetColourWhiteEffect> = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) {
            zWaveDeviceDatabase.getZWaveDeviceFlow(deviceModelId)
                .catch {
                    log("Failed to observe zWave device with id:$deviceModelId", it)
                }
                .apply {
                    // keep the shown level in sync with the device
                    collect { device ->
                        val component = if (isWarm) ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_WARM else ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_COLD
                        // A missing device, or a device without this white component, leaves the
                        // shown level unchanged.
                        val colour = device?.colorComponents?.get(component) ?: return@collect
                        _screenState.updateAndGet {
                            it.copy(value = colour)
                        }
                    }
                }
        }
    }

    /**
     * Launches one coroutine per call and returns its Job; only SetColour is handled and every
     * other action is ignored.
     */
    fun processAction(action: ZWaveSetColourWhiteAction): Job = viewModelScope.launch(dispatcher) {
        when (action) {
            is ZWaveSetColourWhiteAction.SetColour -> setColour(action.value)
            else -> Unit
        }
    }

    private suspend fun setColour(value: Int) {
        // Saved before the optimistic update so a failure can put it back: shown 50, a request for
        // 80 fails, and the level returns to 50.
        val prevValue = _screenState.value.value
        _screenState.updateAndGet {
            it.copy(isLoading = true, value = value)
        }
        val result = try {
            useCase.setZWaveColorComponent(deviceModelId, if (isWarm) ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_WARM else ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_COLD, value)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Rethrown so that cancelling the view model scope stops the coroutine instead of
            // being reported as a failed write.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            log("Failed to set ${if (isWarm) "warm" else "cold"} color to $value", error)
            // A core error with a message shows that text; any other failure shows the generic
            // string resource.
            _sideEffect.send(
                ZWaveSetColourWhiteEffect.ShowMessage(if (error is MezzoCoreError && error.message != null)
                    UiText.DynamicString(error.message!!)
                else
                    UiText.StringResource(R.string.messages_failed_set_colour)
                )
            )
            // rollback
            _screenState.updateAndGet {
                it.copy(value = prevValue)
            }
        }

        // Runs after both success and failure, so the loading flag is always cleared.
        _screenState.updateAndGet {
            it.copy(isLoading = false)
        }
    }
}
