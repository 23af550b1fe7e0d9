/*
 * Reads the hub's cellular dialler program option, turns it into a checked list of the modes that
 * exist for the hub's type, and writes a new mode on request. All work runs in viewModelScope on
 * the injected dispatcher. screenState carries the list and an isRefreshing flag, and one-off
 * navigation and messages go out through a channel exposed as a flow. Loading starts in init, so
 * the state starts as an empty list with isRefreshing false.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeAction
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeEffect
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeState
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.model.menu.CellularOperationMode
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runAndCatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The hub's cellular operation mode (program option 1311): the modes of the hub's type, the one
 * the hub uses checked. Picking another one sets it on the hub and goes back.
 */
class CellularOperationModeViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val hubProvider: HubProvider,
    private val getProgramOptionUseCase: GetProgramOptionUseCase,
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
) : ViewModel(), ILoggable {

    private val _screenState = MutableStateFlow(CellularOperationModeState(items = emptyList(), isRefreshing = false))
    internal val screenState = _screenState.asStateFlow()
    /**
     * Channel() is a rendezvous channel: send suspends until the UI receives. receiveAsFlow hands
     * each effect to a single collector only.
     */
    private val _effect = Channel<CellularOperationModeEffect>()
    internal val effect = _effect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) { refresh() }
    }

    /**
     * Each action gets its own coroutine, so it runs alongside any earlier one; nothing here
     * queues actions.
     */
    fun processAction(action: CellularOperationModeAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                CellularOperationModeAction.Refresh -> refresh()
                is CellularOperationModeAction.SelectMode -> selectMode(action.code)
            }
        }
    }

    private suspend fun refresh() {
        _screenState.update { it.copy(isRefreshing = true) }
        // On success the list is replaced, and an item is checked only if its code equals the
        // option read.
        val result = runAndCatch { buildItems(getProgramOptionUseCase.getProgramOption(ProgramOption.CellularDialler)) }
        if (result is Result.Success) _screenState.update { it.copy(items = result.result) }
        // When the result carries an exception, the previous list stays and an error snackbar is
        // sent.
        result.exceptionOrNull()?.let {
            log("Get cellular operation mode error", it)
            _effect.send(CellularOperationModeEffect.ShowSnackbar(getStringBy(R.string.cellular_operation_mode_error)))
        }
        // Cleared on both paths, but only after any error send returns. With a rendezvous channel,
        // isRefreshing stays true until the UI has taken the effect.
        _screenState.update { it.copy(isRefreshing = false) }
    }

    private suspend fun selectMode(code: Int) {
        // Picking the mode already checked writes nothing and just goes back. If no item is
        // checked, firstOrNull gives null, which never equals a code, so the write goes ahead.
        if (_screenState.value.items.firstOrNull { it.isChecked }?.code == code) {
            _effect.send(CellularOperationModeEffect.NavigateBack)
            return
        }
        _screenState.update { it.copy(isRefreshing = true) }
        val result = runAndCatch { setProgramOptionUseCase.setProgramOption(ProgramOption.CellularDialler, code) }
        // Success leaves without reloading, so items still show the old checked mode until the
        // next refresh.
        if (result is Result.Success) _effect.send(CellularOperationModeEffect.NavigateBack)
        result.exceptionOrNull()?.let {
            log("Set cellular operation mode $code error", it)
            // Write failures go out as ShowToast, whereas read failures in refresh go out as
            // ShowSnackbar.
            _effect.send(CellularOperationModeEffect.ShowToast(getStringBy(R.string.cellular_operation_mode_error)))
        }
        _screenState.update { it.copy(isRefreshing = false) }
    }

    /**
     * Keeps, in declaration order, only the entries for which getByCode with this hub type maps
     * back to the same entry. An entry that maps to another entry or to nothing for this type is
     * dropped. A null checkedCode leaves every item unchecked.
     */
    private fun buildItems(checkedCode: Int?): List<SimpleCheckedItem> {
        val type = hubProvider.requireHub().type
        return CellularOperationMode.entries
            .filter { CellularOperationMode.getByCode(it.code, type) == it }
            .map { SimpleCheckedItem(code = it.code, name = it.label, isChecked = it.code == checkedCode) }
    }
}
