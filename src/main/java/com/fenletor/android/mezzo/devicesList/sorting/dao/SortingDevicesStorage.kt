package com.fenletor.android.mezzo.devicesList.sorting.dao

import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice
import com.fenletor.android.mezzo.model.devices.VirtualDevice
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice

/** The current hub's devices of every kind, and their positions in the devices list. */
interface SortingDevicesStorage {
    fun getVirtualDevices(): List<VirtualDevice>
    fun getZWaveDevices(): List<ZWaveDevice>
    fun getWirelessDevices(): List<WirelessDevice>
    fun getSubDevices(): List<ZWaveSubDevice>
    fun getZWaveDevice(id: Long): ZWaveDevice?
    /** Stores each device's position in the table of its kind. */
    fun updateDevicesPositions(devices: List<SortedDevice>)
}
