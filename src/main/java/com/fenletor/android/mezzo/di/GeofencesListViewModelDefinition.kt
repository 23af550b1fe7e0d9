/*
 * Constructs the GeofencesListViewModel from a scope-resolved CoroutineDispatcher, the
 * GeofencesRepository and a GeofenceSensitivitySettingsUseCase of the kind
 * GeofenceSensitivitySettingsUseCaseDefinition builds.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel

import com.fenletor.android.mezzo.feature.geofences.data.repository.GeofencesRepository
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase
import com.fenletor.android.mezzo.feature.geofences.screen.list.GeofencesListViewModel

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GeofencesListViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The declared ViewModel return type lets this definition stand where a ViewModel-typed
        // definition is required, unlike the Any-typed ones here. The dispatcher is passed first,
        // matching the constructor.
        return GeofencesListViewModel(
            scope.get(CoroutineDispatcher::class, null, null),
            scope.get(GeofencesRepository::class, null, null),
            scope.get(GeofenceSensitivitySettingsUseCase::class, null, null)
        )

    }
}
