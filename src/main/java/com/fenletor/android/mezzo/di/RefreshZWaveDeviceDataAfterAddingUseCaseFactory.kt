/*
 * Creates the RefreshZWaveDeviceDataAfterAddingUseCase for Koin from six dependencies resolved out
 * of the scope: a dispatcher, the Z-Wave socket and API requesters, the devices database API, and
 * the user and hub providers. Injection parameters are ignored. Each scope.get fails if its type
 * has no definition reachable from that scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.zWave.RefreshZWaveDeviceDataAfterAddingUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The result is typed Any, so this signature does not expose the concrete use-case type.
 */
class RefreshZWaveDeviceDataAfterAddingUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val dispatcher = scope.get<CoroutineDispatcher>()
        val socket = scope.get<IZwaveSocketRequester>()
        val zwaveApi = scope.get<IZWaveApiRequester>()
        val dbApi = scope.get<IDevicesDatabaseApi>()
        val userProvider = scope.get<UserProvider>()
        val hubProvider = scope.get<HubProvider>()
        return RefreshZWaveDeviceDataAfterAddingUseCase(
            dispatcher,
            socket,
            zwaveApi,
            dbApi,
            userProvider,
            hubProvider
        )
    }
}
