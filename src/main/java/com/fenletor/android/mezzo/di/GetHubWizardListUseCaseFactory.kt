package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvi.useCase.hubList.GetHubWizardListUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.wizard.WizardRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs the WizardRepository from com.fenletor.android.mezzo.wizard and the IMezzoInteractor
 * interface. Each scope.get throws if its type is not registered.
 */
class GetHubWizardListUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        GetHubWizardListUseCase(
            scope.get<IMezzoInteractor>(),
            scope.get<WizardRepository>(),
            scope.get<HubProvider>()
        )
}
