/*
 * Builds a DeleteUserRequestUseCase for Koin by resolving its four dependencies from the given
 * scope and passing them by position.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteUserRequestUseCase
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteUserRequestUseCaseFactory :
    Function2<Scope, ParametersHolder, Any> {
    /**
     * The parameters holder is ignored, so values passed at injection time never reach the use
     * case. StringProvider is passed before the dispatcher here.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DeleteUserRequestUseCase(
            scope.get<WizardRepository>(),
            scope.get<IUserRequestsApiRequester>(),
            scope.get<StringProvider>(),
            scope.get<CoroutineDispatcher>()
        )
}
