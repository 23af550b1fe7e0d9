/*
 * Runs a fixed 60-second wait for hub activation. A coroutine started at construction writes the
 * elapsed second into screen state once per second. When the minute is over, it sends one Finish
 * effect.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.mvi.mvi.HubActivationWaitingEffect
import com.fenletor.android.mezzo.mvi.mvi.HubActivationWaitingState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HubActivationWaitingViewModel(dispatcher: CoroutineDispatcher) : ViewModel() {

    /**
     * Starts from MAX_SEC and zero elapsed, and readers see this value until the first tick one
     * second later.
     */
    private val _screenState = MutableStateFlow(HubActivationWaitingState(MAX_SEC, 0))
    internal val screenState: StateFlow<HubActivationWaitingState> = _screenState.asStateFlow()

    /**
     * This is a rendezvous channel, so send suspends until the screen collects, and receiveAsFlow
     * gives each effect to only one collector.
     */
    private val _effect = Channel<HubActivationWaitingEffect>()
    val effect: Flow<HubActivationWaitingEffect> = _effect.receiveAsFlow()

    init {
        // Ticks once per second for MAX_SEC seconds, then signals the screen to finish.
        viewModelScope.launch(dispatcher) {
            // secondPassed runs from 0 to 59, so the write after 1 s stores 0 and the last write,
            // after 60 s, stores 59.
            repeat(MAX_SEC) { secondPassed ->
                delay(DELAY_MILLIS)
                _screenState.update { it.copy(elapsedSec = secondPassed) }
            }
            _effect.send(HubActivationWaitingEffect.Finish)
        }
    }

    companion object {
        private const val DELAY_MILLIS = 1000L
        private const val MAX_SEC = 60
    }
}
