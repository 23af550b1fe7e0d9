/*
 * Turns wizard actions from the UI into use case calls, running all but leaving inside
 * viewModelScope on the background dispatcher, so they are cancelled when the ViewModel is
 * cleared. One-shot effects go into a rendezvous channel exposed as a flow, where each effect
 * reaches a single collector.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.useCases.MainWizardUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class MainWizardViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: MainWizardUseCase
) : ViewModel() {
    private val _sideEffect = Channel<MainWizardEffect>()
    internal val sideEffect: Flow<MainWizardEffect> = _sideEffect.receiveAsFlow()

    fun processAction(action: MainWizardAction) {
        when (action) {
            MainWizardAction.DropCurrentConnection -> launchAsync {
                dropCurrentConnection()
            }
            MainWizardAction.StartWizard -> launchAsync {
                useCase.startWizard()
            }
            MainWizardAction.StopWizard -> launchAsync {
                useCase.stopWizard()
            }
            is MainWizardAction.RestoreWizard -> launchAsync {
                with(action.wizard) {
                    useCase.restoreWizard(this)
                    // The effect is sent only after restoreWizard returns, with ssid, wizardStatus
                    // and isAdminWizard read from action.wizard.
                    _sideEffect.send(MainWizardEffect.RestoreWizard(ssid, wizardStatus, isAdminWizard))
                }
            }
            // Runs on the caller's thread with no coroutine, so leaveWizard cannot suspend.
            MainWizardAction.LeaveWizard -> useCase.leaveWizard()
        }
    }

    private fun launchAsync(block: suspend () -> Unit) {
        viewModelScope.launch(backgroundDispatcher) {
            block()
        }
    }

    private suspend fun dropCurrentConnection() {
        // Any exception the result holds is logged and turns into FinishWizard.
        useCase.dropCurrentConnection().apply {
            if (this is Result.Success) {
                Logger.i("Wizard started")
            }
            // On failure the wizard is finished
            exceptionOrNull()?.let { error ->
                Logger.e("Failure to start the Wizard", error)
                // Suspends until a collector takes the effect, since the channel has no buffer.
                _sideEffect.send(MainWizardEffect.FinishWizard)
            }
        }
    }
}
