/*
 * Koin factory function that builds DeleteDeviceUseCase from the scope's IDevicesProvider and
 * IDeleteDeviceApi bindings.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.dao.IDeleteDeviceApi
import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.devicesList.useCase.DeleteDeviceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteDeviceUseCaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val provider = scope.get<IDevicesProvider>(IDevicesProvider::class)
        // This is looked up by interface type, so whatever definition the scope binds to
        // IDeleteDeviceApi is injected here.
        val api = scope.get<IDeleteDeviceApi>(IDeleteDeviceApi::class)

        return DeleteDeviceUseCase(provider, api)
    }
}
