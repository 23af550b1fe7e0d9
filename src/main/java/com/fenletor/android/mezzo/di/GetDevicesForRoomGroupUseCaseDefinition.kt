/*
 * Builds GetDevicesForRoomGroupUseCase for Koin with a single dependency, the IDeviceProvider,
 * which AddDeviceToRoomGroupUseCaseDefinition also resolves.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetDevicesForRoomGroupUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetDevicesForRoomGroupUseCaseDefinition : Function2<Scope, ParametersHolder, GetDevicesForRoomGroupUseCase> {
    /**
     * A missing IDeviceProvider binding makes this lookup fail when the use case is requested.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetDevicesForRoomGroupUseCase =  GetDevicesForRoomGroupUseCase(
        scope.get<IDeviceProvider>(),
    )
}
