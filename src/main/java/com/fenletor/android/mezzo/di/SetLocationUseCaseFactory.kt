/*
 * Creates the set location use case from a dispatcher, the geolocation socket requester, the
 * Google API requester and the hub provider, all resolved from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetLocationUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetLocationUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Koin throws if any of the four types has no reachable binding; otherwise a fresh use case is
     * returned as Any.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SetLocationUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get<IGeolocationSocketRequester>(),
        scope.get<IGoogleApiRequester>(),
        scope.get<HubProvider>()
    )
}
