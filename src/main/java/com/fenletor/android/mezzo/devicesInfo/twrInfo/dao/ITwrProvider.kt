package com.fenletor.android.mezzo.devicesInfo.twrInfo.dao

import com.fenletor.android.mezzo.model.devices.WirelessDevice
import io.reactivex.rxjava3.core.Observable

/** The wireless (TWR) devices stored in the local database. */
interface ITwrProvider {

    /** The device with this zone number on the hub, or null. */
    fun getWireless(hubId: Long, number: Int): WirelessDevice?

    /** The device with this row id, or null. */
    fun getWirelessById(modelId: Long): WirelessDevice?

    /** The device with this row id, emitted again on each change; nothing while it is absent. */
    fun getWirelessObservable(modelId: Long): Observable<WirelessDevice>

    /** The hub's devices, emitted again on each change. */
    fun getWirelessListObservable(hubId: Long): Observable<List<WirelessDevice>>
}
