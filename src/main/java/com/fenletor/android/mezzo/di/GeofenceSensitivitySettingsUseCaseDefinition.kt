/*
 * Builds a GeofenceSensitivitySettingsUseCase from the SharedPreferences and WorkManager instances
 * registered in the Koin scope.
 */
package com.fenletor.android.mezzo.di

import android.content.SharedPreferences

import androidx.work.WorkManager

import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GeofenceSensitivitySettingsUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Both lookups pass no qualifier, so an unqualified binding for each type must exist in
        // the scope or this call throws.
        return GeofenceSensitivitySettingsUseCase(scope.get(SharedPreferences::class, null, null), scope.get(WorkManager::class, null, null))

    }
}
