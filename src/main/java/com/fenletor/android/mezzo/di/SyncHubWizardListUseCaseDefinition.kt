/*
 * Builds SyncHubWizardListUseCase for Koin with six scope lookups, the most in this group: two API
 * requesters, the WizardRepository, the HubProvider, the IMezzoInteractor and a
 * CoroutineDispatcher.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.mvi.useCase.hubList.SyncHubWizardListUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.wizard.WizardRepository
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncHubWizardListUseCaseDefinition : Function2<Scope, ParametersHolder, SyncHubWizardListUseCase> {
    /**
     * All six are resolved from the same scope at creation time, so every binding must exist by
     * then. The dispatcher goes last here, unlike UpdateHubUseCase, which takes it first.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SyncHubWizardListUseCase =
        SyncHubWizardListUseCase(
            scope.get<IUnitDeviceApiRequester>(),
            scope.get<IUserRequestsApiRequester>(),
            scope.get<WizardRepository>(),
            scope.get<HubProvider>(),
            scope.get<IMezzoInteractor>(),
            scope.get<CoroutineDispatcher>()
        )
}
