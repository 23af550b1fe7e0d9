/*
 * Builds DefaultGeofenceUseCase for Koin from the GeofenceStorage and a CoroutineDispatcher
 * resolved in the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.mvi.useCase.hubList.DefaultGeofenceUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefaultGeofenceUseCaseDefinition : Function2<Scope, ParametersHolder, DefaultGeofenceUseCase> {
    /**
     * The constructor receives the storage first and the dispatcher second. Both are looked up
     * when this definition runs, not later.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DefaultGeofenceUseCase = DefaultGeofenceUseCase(
        scope.get<GeofenceStorage>(),
        scope.get<CoroutineDispatcher>()
    )
}
