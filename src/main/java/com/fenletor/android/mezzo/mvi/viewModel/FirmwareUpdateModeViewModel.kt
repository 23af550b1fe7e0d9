/*
 * Shows the hub's firmware update modes as a checked list and applies a new one. Refresh reads the
 * mode into the items. SetMode writes the mode, reboots the hub and counts down, then polls until
 * the client is online and a read succeeds. State goes out through a StateFlow, and one-shot
 * messages and navigation go out through a channel; setMode is the only caller that uses refresh's
 * Boolean.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeAction
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeEffect
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeState
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.reboot.RebootUseCase
import com.fenletor.android.mezzo.mvp.model.menu.FirmwareUpdateMode
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runAndCatch
import com.fenletor.mezzo_core.constants.program_options.PoResetRouter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The hub's firmware update mode (program option 1378). A new mode is set on the hub, which is then
 * rebooted to apply it; once it is back the mode is read again.
 */
class FirmwareUpdateModeViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val getProgramOptionUseCase: GetProgramOptionUseCase,
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
    private val rebootUseCase: RebootUseCase,
    private val clientProvider: ClientProvider,
) : ViewModel(), ILoggable {

    companion object {
        /** As long as the fragment's reboot dialog. */
        const val REBOOT_SECONDS = 90
        /**
         * Polling after the countdown: 30 attempts 2 s apart, so about a minute plus the time each
         * reconnect and read take, on top of the 90 s countdown.
         */
        private const val CHECK_ATTEMPTS = 30
    }

    private val _screenState = MutableStateFlow(FirmwareUpdateModeState(items = emptyList()))
    internal val screenState = _screenState.asStateFlow()
    private val _effect = Channel<FirmwareUpdateModeEffect>()
    internal val effect = _effect.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcher) { refresh() }
    }

    /**
     * Each action runs in its own coroutine, so Refresh can run while setMode is counting down.
     */
    fun processAction(action: FirmwareUpdateModeAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                FirmwareUpdateModeAction.Refresh -> refresh()
                is FirmwareUpdateModeAction.SetMode -> setMode(action.code)
            }
        }
    }

    /**
     * Returns whether the read succeeded. A failure always sends a message, so during polling each
     * online attempt whose read fails shows one.
     */
    private suspend fun refresh(): Boolean {
        _screenState.update { it.copy(isRefreshing = true) }
        val result = runAndCatch { getProgramOptionUseCase.getProgramOption(ProgramOption.FirmwareUpdateMode) }
        if (result is Result.Success) _screenState.update { it.copy(items = buildItems(result.result)) }
        result.exceptionOrNull()?.let {
            log("Get firmware update mode error", it)
            _effect.send(FirmwareUpdateModeEffect.ShowMessage(UiText.fromThrowable(it, R.string.unknown_error)))
        }
        _screenState.update { it.copy(isRefreshing = false) }
        return result is Result.Success
    }

    /**
     * A failed write stops before the reboot, and a failed reboot stops before the dialog; both
     * only log and show the error.
     */
    private suspend fun setMode(code: Int) {
        val setResult = runAndCatch { setProgramOptionUseCase.setProgramOption(ProgramOption.FirmwareUpdateMode, code) }
        setResult.exceptionOrNull()?.let {
            log("Set firmware update mode $code error", it)
            _effect.send(FirmwareUpdateModeEffect.ShowMessage(UiText.fromThrowable(it, R.string.unknown_error)))
            return
        }
        rebootUseCase.reboot(PoResetRouter.HUB).exceptionOrNull()?.let {
            log("Reboot after firmware update mode change error", it)
            _effect.send(FirmwareUpdateModeEffect.ShowMessage(UiText.fromThrowable(it, R.string.unknown_error)))
            return
        }
        // 90 down to 0 gives 91 timer values about a second apart; no delay follows 0.
        for (seconds in REBOOT_SECONDS downTo 0) {
            _screenState.update { it.copy(isRebootDialogShowing = true, restRebootTimerTime = seconds) }
            if (seconds > 0) delay(1000)
        }
        // The dialog stays up while polling; this flag marks the checking phase.
        _screenState.update { it.copy(isCheckingAfterReboot = true) }
        var isBack = false
        for (attempt in 1..CHECK_ATTEMPTS) {
            // The connection is checked again after the reconnect call, and refresh runs only when
            // online, so offline attempts just wait 2 s.
            if (!clientProvider.isOnline()) clientProvider.connectAsync()
            if (clientProvider.isOnline() && refresh()) {
                isBack = true
                break
            }
            delay(2000)
        }
        // Both flags clear whether or not the hub answered; the outcome decides only which effect
        // is sent.
        _screenState.update { it.copy(isRebootDialogShowing = false, isCheckingAfterReboot = false) }
        if (isBack) {
            _effect.send(FirmwareUpdateModeEffect.NavigateBack)
        } else {
            _effect.send(FirmwareUpdateModeEffect.ShowMessage(UiText.StringResource(R.string.unknown_error)))
        }
    }

    /**
     * Every mode is listed, with no filtering by hub; a null or unknown code leaves all items
     * unchecked.
     */
    private fun buildItems(checkedCode: Int?): List<SimpleCheckedItem> =
        FirmwareUpdateMode.entries.map { SimpleCheckedItem(code = it.code, name = it.label, isChecked = it.code == checkedCode) }
}
