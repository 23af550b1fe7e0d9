/*
 * Mirrors a FullSyncUseCase's sync state and one-off effects for the UI. Both are collected in
 * init on the given dispatcher, and this stops when viewModelScope is cleared.
 */
package com.fenletor.android.mezzo.sync.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.sync.useCases.FullSyncUseCase
import com.fenletor.android.mezzo.utils.ILoggable

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class FullSyncViewModel(
    dispatcher: CoroutineDispatcher,
    private val useCase: FullSyncUseCase
): ViewModel(), ILoggable {

    /**
     * Holds no progress (-1) until the use case emits its first state.
     */
    private val _syncProgressState = MutableStateFlow(SyncState(false, -1, null))
    internal val syncProgressState = _syncProgressState.asStateFlow()

    /**
     * With a rendezvous channel, send suspends until a UI collector takes the effect. Until then,
     * collection of the use case's effects waits, and each effect reaches only one collector.
     */
    private val _syncSideEffect = Channel<FullSyncEffect>(
        capacity = Channel.RENDEZVOUS,
        onUndeliveredElement = { log("Received undelivered effect $it") }
    )
    internal val syncSideEffect = _syncSideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) { useCase.syncState.collect { _syncProgressState.value = it } }
        viewModelScope.launch(dispatcher) { useCase.syncSideEffect.collect { _syncSideEffect.send(it) } }
    }
}
