/*
 * Koin factory function that builds SetDeviceStateApi from a Z-Wave socket requester,
 * SetProgramOptionUseCase and a StringProvider, all resolved from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.SetDeviceStateApi
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetDeviceStateApiFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val socketRequester = scope.get<IZwaveSocketRequester>(IZwaveSocketRequester::class)
        val useCase = scope.get<SetProgramOptionUseCase>(SetProgramOptionUseCase::class)
        val provider = scope.get<StringProvider>(StringProvider::class)

        // Constructor order is requester, use case, then string provider; the parameters passed to
        // invoke are not used.
        return SetDeviceStateApi(socketRequester, useCase, provider)
    }
}
