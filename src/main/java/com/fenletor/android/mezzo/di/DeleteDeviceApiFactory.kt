/*
 * Koin factory function that resolves the wireless socket requester and IncludeExcludeUseCase from
 * the scope and combines them into a new DeleteDeviceApi; the parameters are ignored.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.DeleteDeviceApi
import com.fenletor.android.mezzo.mvi.useCase.addDevice.IncludeExcludeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteDeviceApiFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val socketRequester = scope.get<IWirelessSocketRequester>(IWirelessSocketRequester::class)
        val useCase = scope.get<IncludeExcludeUseCase>(IncludeExcludeUseCase::class)

        // Both lookups run before construction, so a missing definition for either one stops the
        // API from being built.
        return DeleteDeviceApi(socketRequester, useCase)
    }
}
