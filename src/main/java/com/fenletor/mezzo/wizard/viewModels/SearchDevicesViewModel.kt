/*
 * Drives a device-search screen: a StateFlow holds the found devices and an in-progress flag, and
 * a buffered channel carries one-off effects such as navigation and messages. A search starts once
 * on construction and again on SearchDevices actions, always running through the use case on the
 * background dispatcher. processAction either calls the use case directly or launches background
 * work for each screen action. Selecting a device ends in exactly one effect: a restore request or
 * the result of initialising a new wizard.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedAndroidUI.viewModel.launchAsync
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.dtos.Device
import com.fenletor.mezzo.wizard.useCases.SearchDevicesUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

internal class SearchDevicesViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: SearchDevicesUseCase
) : ViewModel() {
    /**
     * Starts with no devices and not in progress; searchDevices sets the flag at once.
     */
    private val _screenState = MutableStateFlow(SearchDevicesState(emptyList(), false))
    internal val screenState: StateFlow<SearchDevicesState> = _screenState.asStateFlow()

    /**
     * Buffered channel: an effect sent while no collector is waiting is kept
     * until the screen collects it.
     */
    private val _sideEffect = Channel<SearchDevicesEffect>(Channel.BUFFERED)
    internal val sideEffect: Flow<SearchDevicesEffect> = _sideEffect.receiveAsFlow()

    init {
        launchAsync(backgroundDispatcher) {
            searchDevices()
        }
    }

    fun processAction(action: SearchDevicesAction) {
        when (action) {
            SearchDevicesAction.MarkWizardAsWired -> {
                useCase.markWizardAsWired()
            }

            SearchDevicesAction.CancelSearch -> {
                useCase.cancelSearch()
                _screenState.update { it.copy(isInProgress = false) }
            }

            SearchDevicesAction.LeaveWizard -> {
                useCase.leaveWizard()
                // trySend on the buffered channel does not suspend, so this non-suspending method
                // can send directly.
                _sideEffect.trySend(SearchDevicesEffect.LeaveWizard)
            }

            is SearchDevicesAction.DeviceSelected -> {
                launchAsync(backgroundDispatcher) {
                    // A non-null result goes to the screen as RestoreWizard; only null leads to
                    // initWizard.
                    when (val exWizard = useCase.getWizardForRestore(action.device)) {
                        null -> initWizard(action.device)
                        else -> _sideEffect.trySend(SearchDevicesEffect.RestoreWizard(exWizard))
                    }
                }
            }

            SearchDevicesAction.SearchDevices -> {
                // getAndUpdate sets the flag and returns the prior state in one atomic step, so
                // two quick SearchDevices actions start one search: the first sees false and
                // launches, the second sees true and does nothing.
                val previous = _screenState.getAndUpdate { it.copy(isInProgress = true) }
                if (!previous.isInProgress) {
                    launchAsync(backgroundDispatcher) {
                        searchDevices()
                    }
                }
            }
        }
    }

    private suspend fun searchDevices() {
        _screenState.update { it.copy(isInProgress = true) }

        val searchResult = useCase.searchDevices()
        // CancelSearch (the screen went away) clears the flag; a cancelled search navigates nowhere.
        val isCancelled = !_screenState.value.isInProgress
        if (searchResult is Result.Success) {
            searchResult.result.also { listDevices ->
                _screenState.update {
                    it.copy(
                        devices = listDevices,
                        isInProgress = false
                    )
                }

                // Success with zero devices and no cancel sends NavigateToQrScanScreen; a
                // non-empty list only updates state.
                if (listDevices.isEmpty() && !isCancelled) {
                    _sideEffect.trySend(SearchDevicesEffect.NavigateToQrScanScreen)
                }
            }
        }

        // A failure also routes to QR scanning unless cancelled; on success there is no exception
        // and this block is skipped.
        searchResult.exceptionOrNull()?.also { ex ->
            Logger.e("Failure to search devices", ex)
            if (!isCancelled) _sideEffect.trySend(SearchDevicesEffect.NavigateToQrScanScreen)
        }

        // Clears the flag on the failure path, where the success branch above did not run.
        _screenState.update { it.copy(isInProgress = false) }
    }

    private suspend fun initWizard(device: Device) {
        val result = useCase.initWizard(device)

        if (result is Result.Success) {
            _sideEffect.trySend(SearchDevicesEffect.NavigateToFirstConnectionScreen)
        }

        // On failure the message is built by UiText.fromThrowable from the exception and the fixed
        // text.
        result.exceptionOrNull()?.also { ex ->
            Logger.e("Failure to init Wizard", ex)
            _sideEffect.trySend(
                SearchDevicesEffect.ShowMessage(
                    UiText.fromThrowable(ex, "Failure to init Wizard")
                )
            )
        }
    }
}
