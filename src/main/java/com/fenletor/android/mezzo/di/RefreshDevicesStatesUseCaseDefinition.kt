/*
 * Assembles a RefreshDevicesStatesUseCase from seven scope-resolved dependencies: two socket
 * requesters, three API requesters, IsDeviceSyncRequiredUseCase and the HubProvider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.icons.IDevicesIconsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.devicesList.useCase.RefreshDevicesStatesUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RefreshDevicesStatesUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // IZwaveSocketRequester and IZWaveApiRequester are distinct types from different packages,
        // so both lookups are needed. All seven must stay in this order to match the constructor
        // positions. A missing binding for any of them makes this definition throw, and so does
        // every definition that resolves RefreshDevicesStatesUseCase, such as
        // DevicesListPresenterDefinition.
        return RefreshDevicesStatesUseCase(
            scope.get(IZwaveSocketRequester::class, null, null),
            scope.get(IWirelessSocketRequester::class, null, null),
            scope.get(IZWaveApiRequester::class, null, null),
            scope.get(ISphereSortApiRequester::class, null, null),
            scope.get(IDevicesIconsApiRequester::class, null, null),
            scope.get(IsDeviceSyncRequiredUseCase::class, null, null),
            scope.get(HubProvider::class, null, null)
        )

    }
}
