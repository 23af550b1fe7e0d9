/*
 * Creates the get date-time use case from six scope bindings: a dispatcher, requesters for
 * geolocation sockets, Google APIs and time APIs, a date helper and the hub provider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.helper.IDateHelper
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetDateTimeUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetDateTimeUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The get calls run in argument order, so the first missing binding makes Koin throw and the
     * later ones are not resolved; params is unused and each call yields a new use case.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return GetDateTimeUseCase(
            scope.get<CoroutineDispatcher>(),
            scope.get<IGeolocationSocketRequester>(),
            scope.get<IGoogleApiRequester>(),
            scope.get<ITimeApiRequester>(),
            scope.get<IDateHelper>(),
            scope.get<HubProvider>()
        )
    }
}
