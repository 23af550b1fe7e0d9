/*
 * Builds SetProgramOptionUseCase for Koin with only an IPoSocketRequester from the scope, the same
 * interface the program-option getter resolves, but without a dispatcher.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetProgramOptionUseCaseFactory :
    Function2<Scope, ParametersHolder, SetProgramOptionUseCase> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = SetProgramOptionUseCase(
        p1.get<IPoSocketRequester>()
    )
}
