/*
 * Supplies RemoveDeviceFromRoomGroupUseCase with a dispatcher, the wireless and Z-Wave socket
 * requesters, the device provider and the Z-Wave API requester, all resolved from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RemoveDeviceFromRoomGroupUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoveDeviceFromRoomGroupUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Every lookup is by type with no qualifier, so each of these five interfaces needs a
     * definition reachable from this scope, or Koin throws when the factory runs.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = RemoveDeviceFromRoomGroupUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get<IWirelessSocketRequester>(),
        scope.get<IZwaveSocketRequester>(),
        scope.get<IDeviceProvider>(),
        scope.get<IZWaveApiRequester>()
    )
}
