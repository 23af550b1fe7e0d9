/*
 * Creates a FactoryDefaultModel wired with the program-option socket requester, the reset API
 * requester, the scene-deletion use case and the HubProvider, each taken from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.mvp.model.factoryDefault.FactoryDefaultModel
import com.fenletor.android.mezzo.useCases.scenes.DeleteScenesOnSphereUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryDefaultModelDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // DeleteScenesOnSphereUseCaseDefinition builds the DeleteScenesOnSphereUseCase from the
        // same kind of scope lookups, so that use case also receives its own IResetApiRequester.
        return FactoryDefaultModel(
            scope.get(IPoSocketRequester::class, null, null),
            scope.get(IResetApiRequester::class, null, null),
            scope.get(DeleteScenesOnSphereUseCase::class, null, null),
            scope.get(HubProvider::class, null, null)
        )

    }
}
