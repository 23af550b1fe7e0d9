package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao

import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** The Z-Wave devices stored in the local database. */
interface IZWaveProvider {

    /** Fails with NoSuchElementException when no device has this row id. */
    fun getZWaveByIdSingle(modelId: Long): Single<ZWaveDevice>

    /** The device, emitted again on each change; nothing while it is absent. */
    fun getZWaveObservable(modelId: Long): Observable<ZWaveDevice>
}
