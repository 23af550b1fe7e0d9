/*
 * Registers Koin bindings for the sphere API and for the sensor-event use case that depends on it.
 */
package com.fenletor.mezzo.zwavedevices.di

import com.fenletor.mezzo.zwavedevices.data.dataSource.remote.ZWaveSphereApi
import com.fenletor.mezzo.zwavedevices.data.dataSource.remote.ZWaveSphereApiImpl
import com.fenletor.mezzo.zwavedevices.domain.useCase.GetLastSensorEventUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

fun zWaveDevicesFeatureModule() = module {
    // factoryOf builds a new instance on each lookup, and bind makes it resolvable as
    // ZWaveSphereApi.
    factoryOf(::ZWaveSphereApiImpl) bind ZWaveSphereApi::class
    factoryOf(::GetLastSensorEventUseCase)
}
