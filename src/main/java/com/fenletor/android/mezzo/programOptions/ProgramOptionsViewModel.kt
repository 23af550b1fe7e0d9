/*
 * Base view model that combines the repository's state with the connection monitor's readiness
 * into ProgramOptionsUiState, and routes screen actions to repository calls. Two collectors
 * started in init keep the UI state current: one recomputes it on each repository state change,
 * the other on each readiness change. Suspending calls run in viewModelScope on the injected
 * dispatcher, with one job slot per kind, and per row for retries, so a repeated action is dropped
 * while the earlier one is still active. A finished submit sends a one-shot message through the
 * effects flow.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal abstract class ProgramOptionsViewModel(
    protected val repository: ProgramOptionsRepository,
    private val dispatcher: CoroutineDispatcher,
    private val connectionMonitor: ProgramOptionsConnectionMonitor
) : ViewModel() {
    /**
     * Seeded synchronously from the repository's current value, so state is usable before either
     * collector runs.
     */
    private val mutableState = MutableStateFlow(repository.state.value.toUiState(connectionMonitor.isReady()))
    val state: StateFlow<ProgramOptionsUiState> = mutableState.asStateFlow()

    /**
     * There is no replay, so an effect emitted with no collector is lost. The one extra buffer
     * slot lets a submit job emit without suspending on a slow collector.
     */
    private val mutableEffects = MutableSharedFlow<ProgramOptionsEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<ProgramOptionsEffect> = mutableEffects.asSharedFlow()

    private var loadJob: Job? = null
    /**
     * Keyed by row number, so refreshes of different rows run in parallel while a second refresh
     * of the same row is ignored. Entries are overwritten, never removed.
     */
    private val retryJobs = mutableMapOf<Int, Job>()
    private var submitJob: Job? = null
    private var continueJob: Job? = null

    init {
        viewModelScope.launch(dispatcher) {
            connectionMonitor.readiness.collect { updateConnectionReadiness() }
        }
        viewModelScope.launch(dispatcher) {
            repository.state.collect { newState ->
                mutableState.value = newState.toUiState(connectionMonitor.isReady())
            }
        }
        // Because load starts here, an InitialLoad action arriving while this job is still active
        // is ignored by the guard in load.
        load()
    }

    fun processAction(action: ProgramOptionsAction) {
        when (action) {
            // All three actions share the single load job, so any of them is dropped while a load
            // is running.
            ProgramOptionsAction.InitialLoad,
            ProgramOptionsAction.PullRefresh,
            ProgramOptionsAction.RetryCollection -> load()

            is ProgramOptionsAction.RowRefresh -> retry(action.number)
            is ProgramOptionsAction.Edit -> repository.edit(action.number, action.value)
            // These calls run synchronously on the caller's thread, with no job guard.
            ProgramOptionsAction.Reset -> repository.reset()
            ProgramOptionsAction.Defaults -> repository.stageDefaults()
            ProgramOptionsAction.Submit -> submit()
            ProgramOptionsAction.ContinueInterrupted -> continueInterruptedOperation()
            ProgramOptionsAction.Foregrounded -> updateConnectionReadiness()
        }
    }

    private fun load() {
        // A finished or cancelled job is not active, so the next call starts a fresh load.
        if (loadJob?.isActive == true) return
        loadJob = launchOperation { repository.load() }
    }

    private fun retry(number: Int) {
        if (retryJobs[number]?.isActive == true) return
        retryJobs[number] = launchOperation { repository.retry(number) }
    }

    private fun submit() {
        if (submitJob?.isActive == true) return
        submitJob = launchOperation {
            repository.submit()
            // The message is built from the repository state after submit and its database writes
            // have completed.
            mutableEffects.emit(ProgramOptionsEffect.ShowMessage(repository.state.value.submitFeedbackMessage()))
        }
    }

    private fun continueInterruptedOperation() {
        if (continueJob?.isActive == true) return
        continueJob = launchOperation { repository.continueInterruptedOperation() }
    }

    private fun updateConnectionReadiness() {
        mutableState.value = repository.state.value.toUiState(connectionMonitor.isReady())
    }

    private fun launchOperation(block: suspend () -> Unit): Job =
        viewModelScope.launch(dispatcher) { block() }
}
