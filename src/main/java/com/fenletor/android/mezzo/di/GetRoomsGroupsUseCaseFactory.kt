/*
 * Creates a GetRoomsGroupsUseCase from the room storage, the group storage and a dispatcher, each
 * taken from the Koin scope; the ParametersHolder is ignored.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetRoomsGroupsUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetRoomsGroupsUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The storages are fetched with the KClass form of get rather than the reified one; both are
     * unqualified lookups.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = GetRoomsGroupsUseCase(
        scope.get(RoomStorage::class),
        scope.get(GroupStorage::class),
        scope.get<CoroutineDispatcher>()
    )
}
