/*
 * Creates a HubActivationUseCase by resolving seven dependencies from the Koin scope: a
 * dispatcher, the hub and client providers, strings, cloud configuration, client and unit options,
 * and the unit device requester.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.configuration.ICloudConfigurationProvider
import com.fenletor.android.mezzo.model.ClientAndUnitOptionsUseCase
import com.fenletor.android.mezzo.mvi.useCase.HubActivationUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HubActivationUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Arguments are evaluated left to right, so when a type is missing, Koin fails on the first
     * unresolved one and never fetches the later ones. The parameters go unused.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        HubActivationUseCase(
            scope.get<CoroutineDispatcher>(),
            scope.get<HubProvider>(),
            scope.get<ClientProvider>(),
            scope.get<StringProvider>(),
            scope.get<ICloudConfigurationProvider>(),
            scope.get<ClientAndUnitOptionsUseCase>(),
            scope.get<IUnitDeviceApiRequester>()
        )
}
