/*
 * Publishes the stored hub errors as screen state and runs screen actions in its own scope. Errors
 * during an action reach the screen once, through a channel.
 */
package com.fenletor.mezzo.programOptions.screens.mezzoErrors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.mezzo.programOptions.data.repository.ProgramOptionsRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The hub's hardware errors: the stored list, refreshed from the hub when the screen opens. */
class MezzoErrorsViewModel(prOpRepo: ProgramOptionsRepository) : ViewModel() {

    internal val repository = prOpRepo

    internal val _screenState = MutableStateFlow(MezzoErrorsScreenState())
    val screenState: StateFlow<MezzoErrorsScreenState> = _screenState.asStateFlow()

    /**
     * A Channel() is a rendezvous channel, so each send waits until the screen collects, and each
     * effect goes to one collector only.
     */
    internal val _sideEffect = Channel<SideEffect>()
    /** A refresh's error ends its progress as the screen takes it. */
    val sideEffect: Flow<SideEffect> = _sideEffect.receiveAsFlow().onEach { _screenState.update { it.copy(isInProgress = false) } }

    init {
        viewModelScope.launch {
            // Every emission of the stored list replaces the shown errors and ends progress,
            // whatever action was running.
            repository.loadMezzoErrors().collect { errors ->
                _screenState.update { it.copy(errors = errors, isInProgress = false) }
            }
        }
    }

    fun dispatchAction(action: Action) {
        // Progress is set before the coroutine starts, so the screen shows it at once. It ends
        // only on a new stored list or an error effect.
        _screenState.update { it.copy(isInProgress = true) }
        viewModelScope.launch { dispatchActionSuspend(action) }
    }
}
