package com.fenletor.android.mezzo.mvp.model.subdevices.dao

import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import rx.Observable

/** The stored sub-devices, observed: each emits again when the table changes. */
interface ISubDeviceDatabase {
    fun getSubDeviceByParentId(parentId: Long): Observable<List<ZWaveSubDevice>>
    fun getSubDevice(id: Long): Observable<ZWaveSubDevice>
}
