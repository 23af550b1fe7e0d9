/*
 * Lets the user pick the hub's cloud connection method from a checked list. Actions come in
 * through processAction and run in coroutines on the injected dispatcher. Results go out as a
 * StateFlow of screen state and as a channel of one-shot effects for messages and going back. The
 * list is read from the hub at start and on Refresh, and it keeps only the methods valid for the
 * hub's type. Tapping a different method only opens a warning; the write, the countdown and the
 * reconnect happen on ConfirmChangeMethod.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionDialogState
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodAction
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodEffect
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodState
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.model.menu.CloudConnectionMethod
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runAndCatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * How the hub reaches the cloud (program option 1347). A change is confirmed first; the hub then
 * restarts its connection, which the screen shows as a countdown before it goes back.
 */
class CloudConnectionMethodViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val getProgramOptionUseCase: GetProgramOptionUseCase,
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
    private val clientProvider: ClientProvider,
    private val hubProvider: HubProvider,
) : ViewModel(), ILoggable {

    companion object {
        /**
         * Total carried by each Rebooting state; the countdown shows 60, 59 down to 0, which is 61
         * states about a second apart.
         */
        const val REBOOT_SECONDS = 60
    }

    private val _screenState = MutableStateFlow(
        CloudConnectionMethodState(items = emptyList(), isRefreshing = false, dialogState = CloudConnectionDialogState.None)
    )
    internal val screenState = _screenState.asStateFlow()
    /**
     * A default Channel has no buffer, so send suspends until the screen collects; through
     * receiveAsFlow each effect reaches one collector once.
     */
    private val _effect = Channel<CloudConnectionMethodEffect>()
    internal val effect = _effect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) { refresh() }
    }

    /**
     * Each action gets its own coroutine, so Refresh or DismissWarningDialog still run while a
     * change counts down; every write goes through update, so parallel handlers keep each other's
     * fields.
     */
    fun processAction(action: CloudConnectionMethodAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                CloudConnectionMethodAction.Refresh -> refresh()
                is CloudConnectionMethodAction.SelectMethod -> selectMethod(action.code)
                is CloudConnectionMethodAction.ConfirmChangeMethod -> changeMethod(action.code)
                CloudConnectionMethodAction.DismissWarningDialog ->
                    _screenState.update { it.copy(dialogState = CloudConnectionDialogState.None) }
            }
        }
    }

    /**
     * Any exception in the block, from the read or from building the list, is caught by
     * runAndCatch, logged and shown as a message; isRefreshing is cleared on both paths.
     */
    private suspend fun refresh() {
        _screenState.update { it.copy(isRefreshing = true) }
        val result = runAndCatch { buildItems(getProgramOptionUseCase.getProgramOption(ProgramOption.CloudConnection)) }
        // On failure the previous items stay.
        if (result is Result.Success) _screenState.update { it.copy(items = result.result) }
        result.exceptionOrNull()?.let {
            log("Get cloud connection method error", it)
            _effect.send(CloudConnectionMethodEffect.ShowMessage(R.string.cloud_connection_method_error))
        }
        _screenState.update { it.copy(isRefreshing = false) }
    }

    private suspend fun selectMethod(code: Int) {
        // Tapping the checked method changes nothing, so the screen just goes back: with 2
        // checked, tapping 2 navigates back and tapping 3 shows Warning(3). If no item is checked,
        // every tap opens the warning.
        if (_screenState.value.items.firstOrNull { it.isChecked }?.code == code) {
            _effect.send(CloudConnectionMethodEffect.NavigateBack)
        } else {
            _screenState.update { it.copy(dialogState = CloudConnectionDialogState.Warning(code)) }
        }
    }

    /**
     * The waiting dialog covers the write; if the write fails, the dialog closes with an error
     * message and no countdown starts.
     */
    private suspend fun changeMethod(code: Int) {
        _screenState.update { it.copy(dialogState = CloudConnectionDialogState.WaitingForConnection) }
        val result = runAndCatch { setProgramOptionUseCase.setProgramOption(ProgramOption.CloudConnection, code) }
        result.exceptionOrNull()?.let {
            log("Set cloud connection method $code error", it)
            _screenState.update { state -> state.copy(dialogState = CloudConnectionDialogState.None) }
            _effect.send(CloudConnectionMethodEffect.ShowMessage(R.string.cloud_connection_method_error))
            return
        }
        // The hub drops its connection to apply the method: wait for it, then connect again.
        for (seconds in REBOOT_SECONDS downTo 0) {
            // Rebooting carries the total and the seconds left; delaying only above zero makes the
            // loop take about 60 s and still show 0 before moving on.
            _screenState.update { it.copy(dialogState = CloudConnectionDialogState.Rebooting(REBOOT_SECONDS, seconds)) }
            if (seconds > 0) delay(1000)
        }
        // The dialog closes and the screen goes back without checking whether the reconnect
        // succeeded.
        if (!clientProvider.isOnline()) clientProvider.connectAsync()
        _screenState.update { it.copy(dialogState = CloudConnectionDialogState.None) }
        _effect.send(CloudConnectionMethodEffect.NavigateBack)
    }

    /**
     * An entry is kept only if getByCode maps its code back to that same entry for this hub type,
     * so codes resolving to another entry or to nothing are dropped. A null checkedCode leaves
     * every item unchecked.
     */
    private fun buildItems(checkedCode: Int?): List<SimpleCheckedItem> {
        val type = hubProvider.requireHub().type
        return CloudConnectionMethod.entries
            .filter { CloudConnectionMethod.getByCode(it.code, type) == it }
            .map { SimpleCheckedItem(code = it.code, name = it.title, isChecked = it.code == checkedCode) }
    }
}
