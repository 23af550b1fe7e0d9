/*
 * Gives the current hub's stored devices in three forms: Rx Observables, Flows, and one-shot
 * suspend reads. It also offers a lookup by hub number and clears group or room membership.
 */
package com.fenletor.android.mezzo.devicesList.dao

import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.Lights
import com.fenletor.android.mezzo.model.devices.VirtualSwitchFakeDevice
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow

/**
 * The current hub's devices as stored in the local database.
 */
interface IDeviceProvider {
    fun observeTwr(): Observable<List<WirelessDevice>>
    fun observeZWave(): Observable<List<ZWaveDevice>>
    fun observeSubDevices(): Observable<List<ZWaveSubDevice>>
    /**
     * Hub lights and virtual switches are single devices, so these emit one wrapped row, not a
     * list.
     */
    fun observeMezzoLights(): Observable<Lights>
    fun observeVirtualSwitch(): Observable<VirtualSwitchFakeDevice>

    /**
     * Flow forms of the Z-Wave and TWR device lists.
     */
    fun getZWaveForCurrentMezzo(): Flow<List<ZWaveDevice>>
    fun getTWRForCurrentMezzo(): Flow<List<WirelessDevice>>
    suspend fun fetchZWaveForCurrentMezzo(): List<ZWaveDevice>
    suspend fun fetchTWRForCurrentMezzo(): List<WirelessDevice>

    /** The TWR ([isWireless]) or Z-Wave device of the current hub with this hub number, if any. */
    suspend fun getDeviceByNumber(number: Long, isWireless: Boolean): Device<*>?
    suspend fun removeDeviceFromGroup(modelId: Long, isWireless: Boolean)
    /**
     * modelId here is the row's database id, not the hub number that getDeviceByNumber takes.
     */
    suspend fun removeDeviceFromRoom(modelId: Long, isWireless: Boolean)
}
