/*
 * Writes a server-sent display order into the local device tables of the current hub. process
 * dispatches each entry by its type. Z-Wave and wireless devices are matched by their number, and
 * virtual lights and switches by their device type. Z-Wave sub-devices are matched by sub-device
 * id under a parent row that is first looked up by number. Every write goes through cupboard and
 * only sets the position column.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.content.ContentValues
import android.net.Uri
import com.fenletor.android.mezzo.api.events.EventProcessor
import com.fenletor.android.mezzo.api.response.DevicesOrderResponse
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.OrderedEntity
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.SphereSortedEntityType
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.HubManager

class DevicesOrderSyncProcessor : EventProcessor<DevicesOrderResponse> {

    /**
     * Read on every call, so each update is filtered by whichever hub is current at that moment.
     */
    private fun getMezzoId(): String = HubManager.requireHub().id.toString()

    /**
     * Entries are handled in list order. SCENE entries are skipped.
     */
    override fun process(event: DevicesOrderResponse) {
        event.list.forEach {
            when (it.type) {
                SphereSortedEntityType.Z_WAVE         ->
                    this.updateDevicePosition(it, MezzoContentProvider.CONTENT_URI_ZW_DEVICES)
                SphereSortedEntityType.WIRELESS       ->
                    this.updateDevicePosition(it, MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES)
                SphereSortedEntityType.MEZZO_LIGHTS       ->
                    this.updateVirtualDevicePosition(it)
                SphereSortedEntityType.VIRTUAL_SWITCHES  ->
                    this.updateVirtualDevicePosition(it)
                SphereSortedEntityType.Z_WAVE_SUB_DEVICE  ->
                    this.updateZWaveSubDevicePosition(it)
                // return@forEach only moves on to the next entry; it does not leave process.
                SphereSortedEntityType.SCENE          -> {
                    /* Scenes are not processed */
                    return@forEach
                }
            }
        }
    }

    /**
     * Entries without a model number are skipped. For a wireless entry that carries isKey, the
     * model number is passed through WirelessDevice.keyDecoding with the inverted flag; otherwise
     * it is used as is.
     */
    private fun updateDevicePosition(device: OrderedEntity, uri: Uri) {
        if (device.modelNumber == null) return
        ContentValues().apply {
            put("position", device.position)
        }.also { cv ->
            var deviceNumber: Long = device.modelNumber.toLong()
            if (device.type == SphereSortedEntityType.WIRELESS && null != device.isKey) {
                deviceNumber = WirelessDevice.keyDecoding(device.modelNumber.toInt(), !device.isKey)
            }
            // A result of zero or less issues no update at all.
            if (deviceNumber > 0L)
                cupboard.update(
                        uri,
                        cv,
                        "mezzo_id = ? AND number = ?",
                        getMezzoId(),
                        deviceNumber.toString()
                )
        }
    }

    /**
     * The selection is by device_type rather than by one device's number, so every virtual device
     * of that kind in the hub gets the same position.
     */
    private fun updateVirtualDevicePosition(device: OrderedEntity) {
        ContentValues().apply {
            put("position", device.position)
        }.also { cv ->
            val deviceType = when (device.type) {
                SphereSortedEntityType.MEZZO_LIGHTS -> "LIGHTS"
                SphereSortedEntityType.VIRTUAL_SWITCHES -> "VIRTUAL_SWITCHES"
                else -> throw IllegalStateException("Only virtual device can be updated here")
            }
            cupboard.update(
                MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES,
                cv,
                "mezzo_id = ? AND device_type = ?",
                getMezzoId(),
                deviceType
            )
        }
    }

    /**
     * Sub-device rows refer to their parent by its local row id, so the parent Z-Wave device is
     * queried first. If the entry has no parent number or no such parent row exists, nothing is
     * written.
     */
    private fun updateZWaveSubDevicePosition(device: OrderedEntity) {
        if (device.parentNumber == null) return
        ContentValues().apply {
            put("position", device.position)
        }.also { cv ->
            cupboard
                    .query(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)
                    .withSelection(
                            // Parent device is looked up by its number
                            "mezzo_id = ? AND number = ?",
                            getMezzoId(),
                            device.parentNumber.toInt().toString())
                    .get()?.also { parentDevice ->
                        cupboard.update(
                            MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES,
                            cv,
                            "mezzo_id = ? AND sub_device_id = ? AND parent_device_id = ?",
                            getMezzoId(),
                            device.modelNumber.toString(),
                            parentDevice.id.toString()
                        )
                    }
        }
    }
}
