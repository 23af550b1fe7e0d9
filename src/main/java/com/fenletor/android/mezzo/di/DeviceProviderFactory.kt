/*
 * Lets Koin build a DeviceProvider by pulling a CoroutineDispatcher and a HubProvider from the
 * calling scope, in that constructor order, while any passed parameters go unused.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.dao.DeviceProvider
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeviceProviderFactory :
    Function2<Scope, ParametersHolder, DeviceProvider> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = DeviceProvider(
        p1.get<CoroutineDispatcher>(), p1.get<HubProvider>()
    )
}
