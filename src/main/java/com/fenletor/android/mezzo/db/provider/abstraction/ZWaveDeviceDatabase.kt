package com.fenletor.android.mezzo.db.provider.abstraction

import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import kotlinx.coroutines.flow.Flow

/** The stored Z-Wave devices, by row id. */
interface ZWaveDeviceDatabase {
    fun getZWaveDeviceById(modelId: Long): ZWaveDevice?
    fun getZWaveDeviceFlow(modelId: Long): Flow<ZWaveDevice?>
    fun updateZWaveDevice(device: ZWaveDevice)
    fun updateZWaveSubDevice(subDevice: ZWaveSubDevice)
    /** The device with its sub-devices read from the database. */
    fun refreshZWaveDeviceSubdevices(device: ZWaveDevice): ZWaveDevice
}
