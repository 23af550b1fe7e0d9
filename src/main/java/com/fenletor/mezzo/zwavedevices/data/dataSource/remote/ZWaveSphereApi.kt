package com.fenletor.mezzo.zwavedevices.data.dataSource.remote

import com.fenletor.mezzo.zwavedevices.data.dataSource.remote.json.MultilevelSensorEventJson

/**
 * Z-Wave device data kept by the Sphere cloud.
 */
interface ZWaveSphereApi {
    /**
     * The latest multilevel sensor events the cloud holds for the device with [deviceNumber].
     */
    suspend fun getLastMultilevelSensorEvent(deviceNumber: Int): List<MultilevelSensorEventJson>
}
