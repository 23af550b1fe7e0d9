package com.fenletor.android.mezzo.mvp.model.subdevices.interactor

import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import rx.Observable

/** The sub-devices (channels) of a multichannel Z-Wave device, as the screens show them. */
interface IMultichannelSubDevicesInteractor {
    fun getSubDevices(parentId: Long): Observable<List<SubDeviceDto>>
    fun getSubDevice(id: Long): Observable<SubDeviceDto>
}
