/*
 * Builds a GroupStorageImpl from a CoroutineDispatcher and a HubProvider, both resolved in the
 * Koin scope it receives.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorageImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GroupStorageFactory : Function2<Scope, ParametersHolder, GroupStorageImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GroupStorageImpl {
        // Arguments are passed by position, so their order must match the constructor, and the
        // ParametersHolder is never read.
        return GroupStorageImpl(scope.get<CoroutineDispatcher>(), scope.get(HubProvider::class))
    }
}
