/*
 * Creates the set date-time use case from a dispatcher, the geolocation socket requester, the time
 * API requester and the hub provider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetDateTimeUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetDateTimeUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * It takes the time API requester where the set location factory takes the Google one; params
     * is ignored, and each call returns a new use case as Any.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SetDateTimeUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get<IGeolocationSocketRequester>(),
        scope.get<ITimeApiRequester>(),
        scope.get<HubProvider>()
    )
}
