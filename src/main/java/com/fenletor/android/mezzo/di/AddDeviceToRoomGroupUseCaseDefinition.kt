/*
 * Builds an AddDeviceToRoomGroupUseCase from five dependencies resolved in the Koin scope. The
 * class has the shape of a Koin definition: it takes a Scope and a ParametersHolder and returns an
 * instance.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.AddDeviceToRoomGroupUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddDeviceToRoomGroupUseCaseDefinition : Function2<Scope, ParametersHolder, AddDeviceToRoomGroupUseCase> {
    /**
     * Arguments are positional, so their order must match the use case constructor. Any type with
     * no binding in the scope makes its get call fail.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddDeviceToRoomGroupUseCase =  AddDeviceToRoomGroupUseCase(
        scope.get<IDeviceProvider>(),
        scope.get<CoroutineDispatcher>(),
        scope.get<IWirelessSocketRequester>(),
        scope.get<IZwaveSocketRequester>(),
        scope.get<IZWaveApiRequester>(),
    )
}
