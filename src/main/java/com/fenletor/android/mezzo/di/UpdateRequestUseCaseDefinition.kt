/*
 * Builds UpdateRequestUseCase for Koin from the WizardRepository, the IUserRequestsApiRequester, a
 * StringProvider and a CoroutineDispatcher. The repository and requester are the same types that
 * SyncHubWizardListUseCaseDefinition resolves.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateRequestUseCase
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdateRequestUseCaseDefinition: Function2<Scope, ParametersHolder, UpdateRequestUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateRequestUseCase {
        // Arguments go in the constructor's order, with the dispatcher last. Each get throws if
        // its type has no binding in the scope.
        return UpdateRequestUseCase(
            scope.get<WizardRepository>(),
            scope.get<IUserRequestsApiRequester>(),
            scope.get<StringProvider>(),
            scope.get<CoroutineDispatcher>(),
        )
    }
}
