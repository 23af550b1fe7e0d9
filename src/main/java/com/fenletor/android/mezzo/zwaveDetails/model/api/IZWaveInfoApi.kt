package com.fenletor.android.mezzo.zwaveDetails.model.api

import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** A Z-Wave device's configuration parameters on the hub. */
interface IZWaveInfoApi {

    fun getConfigParameter(device: ZWaveDevice, parameterNumber: Int): Single<Int>

    fun setConfigParameter(device: ZWaveDevice, parameterNumber: Int, size: Int, value: Long): Completable

    /** Completes at once for a device that is always awake, else when the device next reports. */
    fun waitWakeup(device: ZWaveDevice): Completable

    /** What the devices database knows of the device's product. */
    fun getProductInfo(device: ZWaveDevice): Single<ZwInfoResponse.Device>
}
