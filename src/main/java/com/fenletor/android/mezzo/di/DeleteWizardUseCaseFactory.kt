/*
 * Builds a DeleteWizardUseCase from four dependencies resolved in the scope, and takes the unit
 * device requester rather than the user requests one.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteWizardUseCase
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteWizardUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Unlike the user request factory, this passes the dispatcher before StringProvider. The
     * unqualified get picks the default CoroutineDispatcher definition.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DeleteWizardUseCase(
            scope.get<WizardRepository>(),
            scope.get<IUnitDeviceApiRequester>(),
            scope.get<CoroutineDispatcher>(),
            scope.get<StringProvider>()
        )
}
