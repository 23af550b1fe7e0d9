package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.model.devices.ZWaveDevice

class GetZWaveDeviceUseCase(private val zWaveDeviceDatabase: ZWaveDeviceDatabase) {
    /** The stored device with this row id and its sub-devices, or null. */
    fun fetchDevice(modelId: Long): ZWaveDevice? =
        zWaveDeviceDatabase.getZWaveDeviceById(modelId)?.let(zWaveDeviceDatabase::refreshZWaveDeviceSubdevices)
}
