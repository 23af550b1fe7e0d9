/*
 * Provides Koin with RefreshAppConfigUseCase built from a scope-resolved CoroutineDispatcher and
 * AccountsRepository; unlike the app-config getter, it takes no hub, user or configuration
 * providers.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.appConfig.useCases.RefreshAppConfigUseCase
import com.fenletor.mezzo.sphere.data.repository.AccountsRepository

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RefreshAppConfigUseCaseFactory :
    Function2<Scope, ParametersHolder, RefreshAppConfigUseCase> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = RefreshAppConfigUseCase(
        p1.get<CoroutineDispatcher>(), p1.get<AccountsRepository>())
}
