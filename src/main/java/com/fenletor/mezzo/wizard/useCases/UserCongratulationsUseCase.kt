package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.UserFlowUiData

/** A user's wizard ends with the join request sent; the service then waits for the admin. */
class UserCongratulationsUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    suspend fun getInfo(): Result<UserFlowUiData> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.getUserFlowUiData()
    }

    suspend fun startUserRequestService(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.startUserRequestService()
    }
}
