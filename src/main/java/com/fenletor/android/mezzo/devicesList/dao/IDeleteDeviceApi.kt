package com.fenletor.android.mezzo.devicesList.dao

import com.fenletor.android.mezzo.model.devices.WirelessDevice
import io.reactivex.rxjava3.core.Completable

/**
 * Removes a device from the hub: a TWR device directly, a Z-Wave node through exclusion mode.
 */
interface IDeleteDeviceApi {
    fun deleteTwr(device: WirelessDevice): Completable
    fun deleteZWave(modelId: Long): Completable
    fun cancelDeleteZWave(): Completable
}
