/*
 * Creates the get location use case from a dispatcher, the geolocation socket requester, the
 * Google API requester and the hub provider taken from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetLocationUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetLocationUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Params is ignored, so every call builds the use case only from scope bindings and returns it
     * as Any.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetLocationUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get<IGeolocationSocketRequester>(),
        scope.get<IGoogleApiRequester>(),
        scope.get<HubProvider>()
    )
}
