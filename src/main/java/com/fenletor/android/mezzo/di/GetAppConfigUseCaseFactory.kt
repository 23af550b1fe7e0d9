/*
 * Assembles GetAppConfigUseCase for Koin from five dependencies resolved in the scope: a
 * dispatcher, the accounts repository, hub and user providers, and the configuration provider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sphere.data.repository.AccountsRepository

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetAppConfigUseCaseFactory :
    Function2<Scope, ParametersHolder, GetAppConfigUseCase> {

    /**
     * Arguments are fetched in constructor order, and each get resolves by type alone, so every
     * one of these types needs an unqualified definition reachable from this scope.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) = GetAppConfigUseCase(
        p1.get<CoroutineDispatcher>(),
        p1.get<AccountsRepository>(),
        p1.get<HubProvider>(), p1.get<UserProvider>(),
        p1.get<IConfigurationProvider>()
    )
}
