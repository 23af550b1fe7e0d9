/*
 * Koin factory function that builds ObserveDevicesListUseCase from the scope's IDeviceProvider and
 * HubProvider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.devicesList.useCase.ObserveDevicesListUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveDevicesListUseCaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // This asks for IDeviceProvider, a different type from the IDevicesProvider that the
        // delete and set-state factories request.
        val provider = scope.get<IDeviceProvider>(IDeviceProvider::class)
        val hubProvider = scope.get<HubProvider>(HubProvider::class)
        return ObserveDevicesListUseCase(provider, hubProvider)
    }
}
