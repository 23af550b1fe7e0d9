/*
 * Koin factory function that builds a DeviceProgressCanceller from the scope's ZWaveEventCatcher
 * and IDevicesProvider, ignoring the parameters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.utils.devices.DeviceProgressCanceller
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeviceProgressCancellerFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val zWaveEventCatcher = scope.get<ZWaveEventCatcher>(ZWaveEventCatcher::class)
        val devicesProvider = scope.get<IDevicesProvider>(IDevicesProvider::class)
        // Arguments follow the constructor order, event catcher then devices provider; their types
        // differ, so a swap would not compile.
        return DeviceProgressCanceller(zWaveEventCatcher, devicesProvider)
    }
}
