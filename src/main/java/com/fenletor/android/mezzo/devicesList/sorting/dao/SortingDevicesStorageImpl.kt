/*
 * Implements the storage on the local content provider. List reads are limited to the current hub
 * through fetchForHub, while the single-device lookup and the position writes go by row id alone.
 * Saving an order writes each device's position into the table that its Type maps to, with one
 * update per device.
 */
package com.fenletor.android.mezzo.devicesList.sorting.dao

import android.content.ContentValues
import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.VirtualDevice
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher

class SortingDevicesStorageImpl(
    private val hubProvider: HubProvider,
    @Suppress("unused") private val dispatcher: CoroutineDispatcher,
) : SortingDevicesStorage {

    /**
     * Read on every access, so each query uses the hub that is current at that moment. It is null
     * when the provider has no hub.
     */
    private val hubId get() = hubProvider.hub?.id

    override fun getVirtualDevices(): List<VirtualDevice> =
        fetchForHub(MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES, VirtualDevice::class.java, hubId)

    override fun getZWaveDevices(): List<ZWaveDevice> =
        fetchForHub(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java, hubId)

    override fun getWirelessDevices(): List<WirelessDevice> =
        fetchForHub(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java, hubId)

    override fun getSubDevices(): List<ZWaveSubDevice> =
        fetchForHub(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java, hubId)

    /**
     * Looked up by id only, without the hub filter that the list reads apply.
     */
    override fun getZWaveDevice(id: Long): ZWaveDevice? =
        DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, id, ZWaveDevice::class.java)

    override fun updateDevicesPositions(devices: List<SortedDevice>) {
        // Each device is a separate update, not one transaction, so a failure partway leaves the
        // earlier positions already written.
        devices.forEach { device ->
            val values = ContentValues().apply { put("position", device.position) }
            // Example: a WIRELESS device with id 12 and position 3 sets position to 3 on the
            // wireless devices row whose _id is 12.
            cupboard.update(uriOf(device.type), values, "_id = ?", device.id.toString())
        }
    }

    private fun uriOf(type: SortedDevice.Type): Uri = when (type) {
        SortedDevice.Type.Z_WAVE -> MezzoContentProvider.CONTENT_URI_ZW_DEVICES
        SortedDevice.Type.Z_WAVE_SUB_DEVICE -> MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES
        SortedDevice.Type.WIRELESS -> MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES
        // Hub lights and virtual switches are both rows of the virtual devices table, so they
        // share one URI.
        SortedDevice.Type.MEZZO_LIGHTS, SortedDevice.Type.VIRTUAL_SWITCHES -> MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES
    }
}
