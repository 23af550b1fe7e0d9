/*
 * Creates an ObserveVirtualSwitchUseCase whose only dependency is the HubProvider from the Koin
 * scope. VirtualSwitchesViewModelDefinition requests this use case type from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.useCase.ObserveVirtualSwitchUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveVirtualSwitchUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObserveVirtualSwitchUseCase(scope.get(HubProvider::class, null, null))

    }
}
