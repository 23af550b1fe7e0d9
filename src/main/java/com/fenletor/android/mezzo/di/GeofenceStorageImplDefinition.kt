/*
 * Supplies a GeofenceStorageImpl whose sole constructor argument is the CoroutineDispatcher
 * resolved from the Koin scope without a qualifier.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorageImpl

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GeofenceStorageImplDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return GeofenceStorageImpl(scope.get(CoroutineDispatcher::class, null, null))

    }
}
