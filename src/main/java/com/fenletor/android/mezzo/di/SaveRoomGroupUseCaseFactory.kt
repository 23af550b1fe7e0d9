/*
 * Builds a SaveRoomGroupUseCase from a dispatcher, the device-set socket requester, the
 * HubProvider and the rooms and groups remote APIs, all resolved from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.room_and_group.IDeviceSetSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.SaveRoomGroupUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.GroupsApi
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.RoomsApi
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SaveRoomGroupUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Lookups run only when the factory is invoked, so a missing RoomsApi or GroupsApi definition
     * surfaces when this use case is requested.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = SaveRoomGroupUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get<IDeviceSetSocketRequester>(),
        scope.get<HubProvider>(),
        scope.get<RoomsApi>(),
        scope.get<GroupsApi>()
    )
}
