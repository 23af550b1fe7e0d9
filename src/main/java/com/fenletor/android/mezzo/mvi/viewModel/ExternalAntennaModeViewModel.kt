/*
 * Shows the external antenna modes as a checklist and marks the one currently stored in the
 * ExternalAntenna program option. The stored value is read once when the ViewModel is created, and
 * again on each Refresh action, which sets isRefreshing around the read. A SelectMode action
 * writes the chosen code through SetProgramOptionUseCase and reports the outcome as a one-off
 * effect. Screen state is exposed as a StateFlow, and effects are exposed as a flow over a
 * Channel, so each effect reaches one collector.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import com.fenletor.mezzo.sharedCore.utils.onFailure
import com.fenletor.mezzo.sharedCore.utils.onSuccess
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.ExternalAntennaModeAction
import com.fenletor.android.mezzo.mvi.mvi.ExternalAntennaModeEffect
import com.fenletor.android.mezzo.mvi.mvi.ExternalAntennaModeState
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.model.menu.ExternalAntennaMode
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * ViewModel for External Antenna Mode editor.
 *
 * Loads the current external antenna mode (ProgramOption.ExternalAntenna)
 * and provides a list of selectable antenna-mode items.
 */
class ExternalAntennaModeViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val getProgramOptionUseCase: GetProgramOptionUseCase,
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
) : ViewModel(), ILoggable {

    /**
     * Every item starts unchecked and isRefreshing false, so nothing is selected until the first read
     * succeeds.
     */
    private val _screenState: MutableStateFlow<ExternalAntennaModeState> =
        MutableStateFlow(
            ExternalAntennaModeState(
                items = buildInitialItems(),
                isRefreshing = false,
            )
        )
    /**
     * This is a read-only view; only this class changes the state, through _screenState.update.
     */
    internal val screenState = _screenState.asStateFlow()
    /**
     * The channel is created with default capacity, which is rendezvous, so send suspends until
     * the UI collects the effect.
     */
    private val _effect = Channel<ExternalAntennaModeEffect>()
    internal val effect = _effect.receiveAsFlow()

    init {
        // The read runs in a coroutine, so construction returns before the value is known and the
        // screen first shows all items unchecked.
        viewModelScope.launch(dispatcher) {
            readCurrentValue()
        }
    }

    fun processAction(action: ExternalAntennaModeAction) {
        // Each action gets its own coroutine, so two quick actions are not ordered relative to
        // each other.
        viewModelScope.launch(dispatcher) {
            when (action) {
                is ExternalAntennaModeAction.SelectMode -> selectMode(action.code)
                is ExternalAntennaModeAction.Refresh -> refresh()
            }
        }
    }

    /**
     * Reads the current external antenna mode code and marks
     * the matching item as selected.
     */
    private fun readCurrentValue() {
        // Any error other than cancellation becomes a Failure value, so the caller (for example
        // refresh) always continues past this call.
        val result: Result<Int?> = try {
            Result.Success(getProgramOptionUseCase.getProgramOption(ProgramOption.ExternalAntenna))
        } catch (e: Throwable) {
            // Cancellation is rethrown so that cancelling viewModelScope still stops the
            // coroutine.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // code is filled in only by the onSuccess branch and stays null on failure.
        var code: Int? = null
        result.onFailure { e ->
            log("Error while get external antenna mode", e)
        }.onSuccess { value ->
            code = value
        }
        // On failure the state is left untouched, so the previous selection stays visible.
        if (result is Result.Success) {
            // Example: a read of 2 checks only the item whose code is 2, while a read of null or
            // of a code absent from the list unchecks every item.
            _screenState.update { s ->
                val updated = s.items.map { item ->
                    item.copy(isChecked = code != null && item.code == code)
                }
                s.copy(items = updated)
            }
        }
    }

    private fun refresh() {
        // readCurrentValue catches its own errors, so isRefreshing is cleared after both success and
        // failure.
        _screenState.update { it.copy(isRefreshing = true) }
        // readCurrentValue does not suspend, so it finishes between the two updates.
        readCurrentValue()
        _screenState.update { it.copy(isRefreshing = false) }
    }

    /**
     * Saves the newly selected mode.
     * Navigates back on success or when the mode is already selected; shows an error on failure.
     */
    private suspend fun selectMode(code: Int) {
        // The result is null when no item is checked, and then any code goes on to be saved.
        val currentChecked = _screenState.value.items.find { it.isChecked }
        // Example: if item 3 is checked and code is 3, no write is made and the screen just goes
        // back.
        if (currentChecked?.code == code) {
            _effect.send(ExternalAntennaModeEffect.NavigateBack)
            return
        }

        // Cancellation is rethrown here as in readCurrentValue, and other errors become a Failure
        // value.
        val changeResult: Result<Unit> = try {
            setProgramOptionUseCase.setProgramOption(ProgramOption.ExternalAntenna, code)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }

        // The items are not re-checked after a save; the screen leaves instead.
        if (changeResult is Result.Success) {
            _effect.send(ExternalAntennaModeEffect.NavigateBack)
        }

        // A failed save sends only ShowError, so the user stays on the screen with the old
        // selection.
        changeResult.onFailure { e ->
            log("External antenna mode change failed", e)
            _effect.send(ExternalAntennaModeEffect.ShowError(R.string.external_antenna_mode_error))
        }
    }

    /**
     * The items keep the order of modesForNessCentralGen2, and the code of each mode later
     * identifies the selection.
     */
    private fun buildInitialItems(): List<SimpleCheckedItem> =
        ExternalAntennaMode.modesForNessCentralGen2.map { mode ->
            SimpleCheckedItem(
                code = mode.code,
                name = mode.label,
                isChecked = false,
            )
        }
}
