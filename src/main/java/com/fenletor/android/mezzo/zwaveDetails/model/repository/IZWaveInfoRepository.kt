/*
 * Declares the device data operations the edit use case needs: loading and refreshing Z-Wave info,
 * reading and writing configuration parameters, and waiting for a device to wake up.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.repository

import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.utils.Optional

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface IZWaveInfoRepository {
    /**
     * The default reaction to empty data runs refreshInfo and blocks the calling thread until that
     * refresh completes.
     */
    fun loadInfo(
        deviceId: Long,
        doOnEmptyData: () -> Unit = { refreshInfo(deviceId).blockingAwait() }
    ): Observable<ZwAdditionalData>
    fun refreshInfo(deviceId: Long): Completable
    fun setConfigParameter(deviceId: Long, parameterNumber: Int, size: Int, value: Long): Completable
    fun retrieveConfigParameter(deviceId: Long, parameterNumber: Int): Single<Int>
    fun waitDeviceWakeup(deviceId: Long) : Completable
    fun getZWaveData(deviceId: Long): Single<Optional<ZwAdditionalData>>
}
