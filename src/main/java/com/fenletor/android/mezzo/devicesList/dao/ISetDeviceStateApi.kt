package com.fenletor.android.mezzo.devicesList.dao

import io.reactivex.rxjava3.core.Completable

/**
 * Sends a new state of a device from the device list to the hub.
 */
interface ISetDeviceStateApi {
    fun getLightSetStateCompletable(value: Int): Completable
    fun getZWaveDeviceSetStateCompletable(deviceNumber: Long, value: Int): Completable
    fun getZWaveSubDeviceSetStateCompletable(
        deviceNumber: Long,
        subDeviceNumber: Long,
        subDeviceCommandClass: Int,
        value: Int
    ): Completable
}
