/*
 * Supplies Koin with GetProgramOptionUseCase, resolving a CoroutineDispatcher, the
 * IPoSocketRequester interface and a HubProvider from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetProgramOptionUseCaseFactory :
    Function2<Scope, ParametersHolder, GetProgramOptionUseCase> {

    /**
     * Resolution is by interface type, so whichever IPoSocketRequester implementation is bound in
     * the graph is what the use case receives.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) = GetProgramOptionUseCase(
        p1.get<CoroutineDispatcher>(),
        p1.get<IPoSocketRequester>(),
        p1.get<HubProvider>()
    )
}
