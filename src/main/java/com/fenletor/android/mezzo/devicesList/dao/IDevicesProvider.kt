package com.fenletor.android.mezzo.devicesList.dao

import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Devices read by id, and the Z-Wave "in progress" flags set while a new state is being sent.
 */
interface IDevicesProvider {
    fun getZWaveByIdSingle(modelId: Long): Single<ZWaveDevice>
    fun getZWaveSubDeviceById(modelId: Long): Single<ZWaveSubDevice>
    fun getTwrByIdSingle(modelId: Long): Single<WirelessDevice>
    fun setZWaveProgressState(modelId: Long, newValue: Int): Completable
    fun setZWaveSubDeviceProgressState(modelId: Long, newValue: Int): Completable
    fun disableZWaveProgress(modelId: Long): Completable
    fun disableZWaveSubDeviceProgress(modelId: Long): Completable
}
