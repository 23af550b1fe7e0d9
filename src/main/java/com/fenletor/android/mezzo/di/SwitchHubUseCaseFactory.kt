/*
 * Builds a SwitchHubUseCase from a geofence reactivation use case, the Mezzo and auth interactors,
 * and a dispatcher, all resolved from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.SwitchHubUseCase
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.MezzoInteractor

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SwitchHubUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * MezzoInteractor is requested as the concrete class, not IMezzoInteractor, so a definition
     * bound only to the interface will not satisfy this get.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        SwitchHubUseCase(
            scope.get<ReactivateGeofencesUseCase>(),
            scope.get<MezzoInteractor>(),
            scope.get<IAuthInteractor>(),
            scope.get<CoroutineDispatcher>()
        )
}
