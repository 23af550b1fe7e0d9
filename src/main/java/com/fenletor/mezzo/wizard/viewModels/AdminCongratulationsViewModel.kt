/*
 * Drives the last screen of the setup wizard as a chain of suspend steps in which each successful
 * step calls the next one. The chain runs: refresh connection data, then either sign-in (when
 * already provisioned) or admin on Hub, Hub date/time/location, admin on Sphere, sign-in, finish,
 * trusted Wifi, sync all, and finally the LeaveWizard effect. Every action passed to processAction
 * enters the chain at one of these points. A failed core step stops the chain and sends
 * ShowErrorDialog with the action for that step, so a retry resumes there. Progress goes out
 * through screenState and one-off events through sideEffect.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.useCases.AdminCongratulationsUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AdminCongratulationsViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: AdminCongratulationsUseCase,
) : ViewModel() {

    /**
     * Starts in the loading state with no Hub progress; init then adds the user name and the pin
     * tip flag.
     */
    private val _screenState = MutableStateFlow(
        CongratulationsState(isLoading = true, isShowPinTip = false, isRefreshingOnHub = false)
    )
    internal val screenState: StateFlow<CongratulationsState> = _screenState.asStateFlow()
    /**
     * A default Channel has no buffer, so send suspends until the screen collects. Through
     * receiveAsFlow each effect reaches one collector once and is not replayed to later collectors
     * the way a StateFlow value would be.
     */
    private val _sideEffect = Channel<CongratulationsEffect>()
    internal val sideEffect: Flow<CongratulationsEffect> = _sideEffect.receiveAsFlow()

    /**
     * Runs during construction on the constructing thread, not on backgroundDispatcher, before any
     * action can be processed.
     */
    init {
        _screenState.update {
            it.copy(
                userName = useCase.getUserName(),
                isShowPinTip = useCase.needToShowPinTip
            )
        }
    }

    /**
     * Each action launches its own coroutine in viewModelScope, which is cancelled when the view
     * model is cleared. The action stored in an error dialog is sent back here to restart the
     * chain at the step that failed.
     */
    fun processAction(action: CongratulationsAction) {
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                CongratulationsAction.NextButtonPressed -> refreshConnectionDataIfNecessary()
                CongratulationsAction.UpdateAdminOnHub -> updateAdminOnHub()
                CongratulationsAction.UpdateAdminOnSphere -> updateAdminOnSphere()
                CongratulationsAction.SignInToHub -> signInToHub()
                CongratulationsAction.UpdateDateTimeLocationOnHub -> updateHubDateTimeLocation()
                CongratulationsAction.FinishWizard -> finishWizard()
            }
        }
    }

    private suspend fun refreshConnectionDataIfNecessary() {
        // Every step sets these same flags first, so the screen keeps showing Hub progress through
        // the whole chain until removeProgressAndShowErrorDialog or LeaveWizard.
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        val result = useCase.refreshConnectionDataIfNecessary()
        if (result is Result.Success) {
            Logger.i("Connection data was refreshed")
            // For example, when the wizard is already provisioned, a successful refresh goes
            // straight to signInToHub. That skips the admin-on-Hub, date/time/location and
            // admin-on-Sphere steps.
            if (useCase.isWizardProvisioned()) {
                signInToHub()
            } else {
                updateAdminOnHub()
            }
        }
        // A failure here retries the whole chain from the start, because NextButtonPressed maps
        // back to this method.
        result.exceptionOrNull()?.let {
            Logger.e("Failure to update connection data", it)
            removeProgressAndShowErrorDialog(CongratulationsAction.NextButtonPressed)
        }
    }

    private suspend fun updateAdminOnHub() {
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        val result = useCase.updateAdminOnHub()
        if (result is Result.Success) {
            Logger.i("Admin was updated on Hub")
            // On success the chain continues to the date/time/location step. On failure the later
            // steps never run.
            updateHubDateTimeLocation()
        }
        result.exceptionOrNull()?.let {
            Logger.e("Failure to set admin on Hub", it)
            removeProgressAndShowErrorDialog(CongratulationsAction.UpdateAdminOnHub)
        }
    }

    private suspend fun updateHubDateTimeLocation() {
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        val result = useCase.updateHubTimeLocation()
        if (result is Result.Success) {
            Logger.i("Time location was updated")
            updateAdminOnSphere()
        }
        result.exceptionOrNull()?.let {
            Logger.e("Failure to update Hub date, time and location", it)
            removeProgressAndShowErrorDialog(CongratulationsAction.UpdateDateTimeLocationOnHub)
        }
    }

    private suspend fun updateAdminOnSphere() {
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        val result = useCase.updateAdminOnSphere()
        if (result is Result.Success) {
            Logger.i("Admin was updated on Sphere")
            signInToHub()
        }
        result.exceptionOrNull()?.let {
            Logger.e("Failure to update Admin on Sphere", it)
            removeProgressAndShowErrorDialog(CongratulationsAction.UpdateAdminOnSphere)
        }
    }

    private suspend fun signInToHub() {
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        val result = useCase.signInToHub()
        if (result is Result.Success) {
            // After sign-in succeeds, the chain finishes the wizard. A retry of SignInToHub
            // re-enters here without repeating the earlier steps.
            Logger.i("Access token Unit User was updated")
            finishWizard()
        }
        result.exceptionOrNull()?.let {
            Logger.e("Failure to signIn to Hub", it)
            removeProgressAndShowErrorDialog(CongratulationsAction.SignInToHub)
        }
    }

    private suspend fun finishWizard() {
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        val result = useCase.finishWizard()
        if (result is Result.Success) {
            Logger.i("Sync Mezzo devices with Sphere completed")
            addTrustedWifi()
        }
        result.exceptionOrNull()?.let {
            Logger.e("Failure to Sync Mezzo devices with Sphere", it)
            removeProgressAndShowErrorDialog(CongratulationsAction.FinishWizard)
        }
    }

    private suspend fun addTrustedWifi() {
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        // A failed trusted Wifi step is only logged, and the chain still goes on to the sync.
        useCase.addTrustedWifi().exceptionOrNull()?.let {
            Logger.e("Failure to add Trusted Wifi on Sphere", it)
            // Don't stop Wizard
        }
        runSyncAll()
    }

    private suspend fun runSyncAll() {
        _screenState.update { it.copy(isRefreshingOnHub = true, isLoading = false) }
        // After the sync, LeaveWizard is sent whether it succeeded or not, so these last two steps
        // can never show the error dialog.
        useCase.runSyncAll().exceptionOrNull()?.let {
            Logger.e("Failure to syn all data", it)
            // Don't stop Wizard
        }
        // Close Wizard
        _sideEffect.send(CongratulationsEffect.LeaveWizard)
    }

    /**
     * Turns the Hub progress off and sets isLoading back to true. It then sends the action that
     * the dialog should offer as a retry.
     */
    private suspend fun removeProgressAndShowErrorDialog(action: CongratulationsAction) {
        _screenState.update { it.copy(isLoading = true, isRefreshingOnHub = false) }
        _sideEffect.send(CongratulationsEffect.ShowErrorDialog(action))
    }
}
