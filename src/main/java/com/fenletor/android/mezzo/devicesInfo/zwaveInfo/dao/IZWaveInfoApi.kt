package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao

import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** Reads a Z-Wave device's values from the hub; the readings are stored like the hub's events. */
interface IZWaveInfoApi {

    fun getBatteryLevel(device: ZWaveDevice): Completable

    /** One meter reading per scale ('A', 'W', 'V', ...). */
    fun getEnergyData(device: ZWaveDevice, scales: List<Char>): Completable

    /** The colour the switch shows, as 0xAARRGGBB. */
    fun getColor(device: ZWaveDevice): Single<Long>
}
