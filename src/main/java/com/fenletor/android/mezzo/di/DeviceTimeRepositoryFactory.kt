/*
 * Builds the device time repository from the Koin scope, which supplies a coroutine dispatcher,
 * the get and set use cases for date-time and location, and the hub provider, passed in
 * constructor order.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.DeviceTimeRepositoryImpl
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetDateTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetLocationUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetDateTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetLocationUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeviceTimeRepositoryFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each call resolves the six dependencies left to right and returns a new repository typed
     * only as Any; params is never read, and a missing binding makes Koin throw before
     * construction.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        DeviceTimeRepositoryImpl(
            scope.get<CoroutineDispatcher>(),
            scope.get<GetDateTimeUseCase>(),
            scope.get<GetLocationUseCase>(),
            scope.get<SetDateTimeUseCase>(),
            scope.get<SetLocationUseCase>(),
            scope.get<HubProvider>()
        )
}
