/*
 * Builds an AddWirelessDeviceUseCase for Koin from four dependencies looked up in the scope by
 * their declared types.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.addDevice.AddWirelessDeviceUseCase
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fabric that returns [AddWirelessDeviceUseCase]
 *
 * @return [AddWirelessDeviceUseCase]
 */
class AddWirelessDeviceUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // All four lookups run before the constructor call, so if Koin throws on any of them, no
        // use case is created.
        val dispatcher: CoroutineDispatcher = p1.get()
        val database: IDevicesDatabaseApi = p1.get()
        val socketRequester: IWirelessSocketRequester = p1.get()
        val stringProvider: StringProvider = p1.get()

        // Positional order follows the AddWirelessDeviceUseCase constructor signature.
        return AddWirelessDeviceUseCase(dispatcher, database, socketRequester, stringProvider)
    }
}
