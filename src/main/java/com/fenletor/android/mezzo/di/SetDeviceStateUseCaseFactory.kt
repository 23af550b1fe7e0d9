/*
 * Koin factory function that builds SetDeviceStateUseCase from the scope's IDevicesProvider,
 * ISetDeviceStateApi and IDeviceProgressCanceller bindings, ignoring the parameters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.devicesList.dao.ISetDeviceStateApi
import com.fenletor.android.mezzo.devicesList.useCase.SetDeviceStateUseCase
import com.fenletor.android.mezzo.utils.devices.IDeviceProgressCanceller
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetDeviceStateUseCaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val provider = scope.get<IDevicesProvider>(IDevicesProvider::class)
        val api = scope.get<ISetDeviceStateApi>(ISetDeviceStateApi::class)
        // Resolved by interface type, so the scope must hold a definition bound to
        // IDeviceProgressCanceller, or this lookup fails before the use case is built.
        val sleepHandler = scope.get<IDeviceProgressCanceller>(IDeviceProgressCanceller::class)

        return SetDeviceStateUseCase(provider, api, sleepHandler)
    }
}
