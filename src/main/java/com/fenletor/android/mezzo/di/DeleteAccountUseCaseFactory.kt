/*
 * Creates a DeleteAccountUseCase from a dispatcher and the unit-device API requester, both
 * resolved from the Koin scope each time the factory is invoked.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.mvi.useCase.DeleteAccountUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteAccountUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The return type is Any, so callers get an untyped instance; the ParametersHolder is unused.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = DeleteAccountUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get<IUnitDeviceApiRequester>()
    )
}
