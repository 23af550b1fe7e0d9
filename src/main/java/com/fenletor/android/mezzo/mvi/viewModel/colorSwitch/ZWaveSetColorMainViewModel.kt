/*
 * Refreshes the device's colours through the use case when the view model is created, and turns a
 * FetchDevice action into the list of tabs the screen should show. The refresh and each action run
 * in separate coroutines on the given dispatcher, and no order between them is set here. Results
 * go to the UI as one-shot effects through a channel that is exposed as sideEffect.
 */
package com.fenletor.android.mezzo.mvi.viewModel.colorSwitch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ColorSwitchTab
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColorMainAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColorMainEffect
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ZWaveSetColorMainViewModel(
    private val deviceModelId: Long,
    private val dispatcher: CoroutineDispatcher,
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase,
    private val useCase: ZWaveSetColourUseCase
) : ViewModel(), ILoggable {


    /**
     * Default capacity is rendezvous, so each send waits until a collector of sideEffect takes it.
     */
    private val _sideEffect = Channel<ZWaveSetColorMainEffect>()
    internal val sideEffect: Flow<ZWaveSetColorMainEffect> = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) {
            // Cancellation is rethrown; any other failure is only logged
            val result = try {
                useCase.refreshColors(deviceModelId)
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            result.exceptionOrNull()?.let {
                log("Error while refreshing zWave device colors", it)
            }
        }
    }

    fun processAction(action: ZWaveSetColorMainAction) = viewModelScope.launch(dispatcher) {
        when (action) {
            ZWaveSetColorMainAction.FetchDevice -> {
                // Both a missing device and a null capability set fall through to the not-found
                // effect.
                zWaveDeviceDatabase.getZWaveDeviceById(deviceModelId)?.zwColorCapabilities?.let {
                    getColours(it)
                } ?: _sideEffect.send(ZWaveSetColorMainEffect.DeviceNotFoundError)
            }
        }
    }

    private suspend fun getColours(colourCapabilities: ZwColorCapabilities) {
        with(colourCapabilities) {
            // mutableSetOf keeps insertion order, so red, green, blue and whiteWarm give
            // [PREDEFINED, RGB, WHITE_WARM].
            val effects = mutableSetOf<ColorSwitchTab>()
            // All three channels are needed, so a device with only red and green gets neither
            // colour tab.
            if (red && green && blue) {
                effects.add(ColorSwitchTab.PREDEFINED)
                effects.add(ColorSwitchTab.RGB)
            }
            if (whiteWarm) {
                effects.add(ColorSwitchTab.WHITE_WARM)
            }
            if (whiteCold) {
                effects.add(ColorSwitchTab.WHITE_COLD)
            }
            // With no matching capability an empty list is still sent.
            _sideEffect.send(ZWaveSetColorMainEffect.SetupAdapter(effects.toList()))
        }
    }
}
