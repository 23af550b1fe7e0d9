/*
 * Builds a RoomStorageImpl from the unqualified CoroutineDispatcher and HubProvider held in the
 * given Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorageImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RoomStorageFactory : Function2<Scope, ParametersHolder, RoomStorageImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RoomStorageImpl {
        // The HubProvider lookup uses the short overload, whose qualifier and parameters default
        // to null, so it resolves the same default binding as the explicit-null call beside it.
        return RoomStorageImpl(scope.get(CoroutineDispatcher::class, null, null), scope.get(HubProvider::class))
    }
}
