/*
 * Koin factory function that gathers four dependencies from the scope, a Z-Wave provider, a Z-Wave
 * info API, GetLastSensorEventUseCase and ZWaveEventCatcher, and hands them to a new
 * LoadDeviceInfoUseCase.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveInfoApi
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.LoadDeviceInfoUseCase
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.mezzo.zwavedevices.domain.useCase.GetLastSensorEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoadDeviceInfoUseCaseFactory : (Scope, ParametersHolder) -> Any {

    /**
     * The parameters are unused; the four lookups run in order, and a missing binding for any of
     * them stops construction before the use case is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val iznLoadDataProvider = scope.get<IZWaveProvider>(IZWaveProvider::class)
        val infoApi = scope.get<IZWaveInfoApi>(IZWaveInfoApi::class)
        val useCase = scope.get<GetLastSensorEventUseCase>(GetLastSensorEventUseCase::class)
        val catcher = scope.get<ZWaveEventCatcher>(ZWaveEventCatcher::class)

        return LoadDeviceInfoUseCase(iznLoadDataProvider, infoApi, useCase, catcher)
    }
}
