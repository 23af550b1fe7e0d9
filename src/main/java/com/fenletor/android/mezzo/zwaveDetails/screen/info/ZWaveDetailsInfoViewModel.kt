/*
 * Holds the Z-Wave device info screen state and drives it from ShowDeviceInfoUseCase. On creation
 * it collects observeInfo into screenState, which moves from LOADING to CONTENT or ERROR. The
 * screen sends actions through processAction. Refresh shows LOADING, waits a second, calls
 * refreshInfo, and resubscribes if the earlier collection has ended. infoJob is the shared handle
 * that refresh checks before it resubscribes.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ShowDeviceInfoUseCase
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoAction
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoEffect
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoLoadState
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoState
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ZWaveDetailsInfoViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val showInfoUseCase: ShowDeviceInfoUseCase,
) : ViewModel(), ILoggable {

    /**
     * All changes go through update, so writes from the collector and the refresh coroutine are
     * applied atomically and none is lost.
     */
    private val _screenState = MutableStateFlow(ZWaveInfoState())
    internal val screenState: StateFlow<ZWaveInfoState> = _screenState.asStateFlow()

    /**
     * A rendezvous channel has no buffer: a send suspends until the screen collects effect, and
     * receiveAsFlow gives each effect to one collector only.
     */
    private val _effect = Channel<ZWaveInfoEffect>(Channel.RENDEZVOUS)
    internal val effect: Flow<ZWaveInfoEffect> = _effect.receiveAsFlow()

    @Volatile
    private var infoJob: Job? = null

    init {
        subscribeInfo()
    }

    private fun subscribeInfo() {
        // flowOn moves only observeInfo onto the dispatcher; onStart, onEach and catch run in
        // viewModelScope's context. Once an error reaches catch, the subscription ends and no more
        // info arrives until a successful refresh subscribes again.
        infoJob = showInfoUseCase.observeInfo()
            .flowOn(dispatcher)
            .onStart { _screenState.update { it.copy(loadState = ZWaveInfoLoadState.LOADING) } }
            .onEach { info -> _screenState.update { it.copy(loadState = ZWaveInfoLoadState.CONTENT, zwaveInfo = info) } }
            .catch { e ->
                log("Subscribe to device info error", e)
                _screenState.update { it.copy(loadState = ZWaveInfoLoadState.ERROR) }
            }
            .launchIn(viewModelScope)
    }

    fun processAction(action: ZWaveInfoAction) {
        when (action) {
            ZWaveInfoAction.Refresh -> refresh()
        }
    }

    private fun refresh() {
        viewModelScope.launch(dispatcher) {
            _screenState.update { it.copy(loadState = ZWaveInfoLoadState.LOADING) }

            // Keeps LOADING on screen for at least one second before refreshInfo runs.
            delay(1.seconds)

            val result = showInfoUseCase.refreshInfo()
            // A failed refresh sets ERROR but leaves any active subscription running, so a later
            // observeInfo emission switches back to CONTENT.
            result.exceptionOrNull()?.let { e ->
                log("Refresh ZWave info error", e)
                _screenState.update { it.copy(loadState = ZWaveInfoLoadState.ERROR) }
            }
            // Resubscribes only after a successful refresh, and only when no job exists or the
            // last one finished, such as after catch ended it; an active job is kept so the flow
            // is not collected twice.
            if (result.isSuccess && infoJob?.isActive != true) subscribeInfo()
        }
    }
}
