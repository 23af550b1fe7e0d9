/*
 * Gives the main wizard screen its lifecycle calls. Only the connection drop moves to
 * backgroundDispatcher and comes back as a Result. The progress-flag, restore and leave calls go
 * straight to the interactor on the caller's context, so their exceptions reach the caller.
 */
package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.Wizard

/** The wizard's life: it drops the app's hub connection, and gives it back when the wizard is left. */
class MainWizardUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    suspend fun dropCurrentConnection(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.startWizardAndDropCurrentConnection()
    }

    /**
     * No dispatcher switch and no Result here, so a failure is thrown to the caller; stopWizard
     * below works the same way with false.
     */
    suspend fun startWizard() = wizardInteractor.setWizardProgress(true)

    suspend fun stopWizard() = wizardInteractor.setWizardProgress(false)

    suspend fun restoreWizard(wizard: Wizard) = wizardInteractor.restoreWizard(wizard)

    /**
     * This is not suspend, so it runs on the caller's thread. The progress flag is cleared before
     * leaveWizard is called.
     */
    fun leaveWizard() {
        wizardInteractor.setWizardProgress(false)
        wizardInteractor.leaveWizard()
    }
}
