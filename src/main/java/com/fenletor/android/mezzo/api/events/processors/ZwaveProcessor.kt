/*
 * Merges the hub's list of Z-Wave devices into the stored devices of the current hub through the
 * patch-based base class, which is also given a ZWaveActionWrapper. Incoming and stored devices
 * are the same type and are paired when their device numbers match. A new device is stored as
 * received, with the current hub's id added. A matched device takes the hub's data but keeps its
 * stored identity and the fields set locally.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.events.processors.wrappers.ZWaveActionWrapper
import com.fenletor.android.mezzo.api.response.ZwaveListResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.utils.HubManager

/**
 * Syncs the current hub's Z-Wave devices with the hub's device list, matched by device number; the
 * local name, icon, position and hidden flag survive a patch.
 */
class ZwaveProcessor : SyncByPatchProcessor<ZWaveDevice, ZWaveDevice, Long, ZwaveListResponse>(ZWaveActionWrapper()) {

    override fun getId(entity: ZWaveDevice): Long = entity.id!!

    override fun getPatchList(response: ZwaveListResponse): List<ZWaveDevice> = response.devices

    override fun buildModel(patch: ZWaveDevice): ZWaveDevice = patch.apply {
        mezzoId = HubManager.requireHub().id!!
    }

    /**
     * Keeps the incoming object and copies the stored row's id and hub id onto it, so the write
     * updates the existing row. The hub's name is kept when it is not empty, and otherwise the
     * stored name is used. Icon, position and hidden flag always come from the stored row.
     */
    override fun patchModel(model: ZWaveDevice, patch: ZWaveDevice): ZWaveDevice = patch.apply {
        id = model.id
        mezzoId = model.mezzoId
        if (name.isNullOrEmpty()) name = model.name
        iconCode = model.iconCode
        position = model.position
        isHidden = model.isHidden
    }

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_ZW_DEVICES

    override fun getEntityClass(): Class<ZWaveDevice> = ZWaveDevice::class.java

    override fun compare(model: ZWaveDevice, patch: ZWaveDevice): Boolean = model.deviceNumber == patch.deviceNumber

    override fun getWhere(): String = "mezzo_id = ${HubManager.requireHub().id}"

    companion object {
        /** A device the hub sends without a name gets one made from its number. */
        fun stubName(device: ZWaveDevice) {
            // Device number 5 with no name becomes ZWaveDevice_5; a name that is not empty is left
            // as it is.
            if (device.name.isNullOrEmpty()) device.name = "ZWaveDevice_${device.deviceNumber}"
        }

        fun stubName(subDevice: ZWaveSubDevice) {
            if (subDevice.name.isNullOrEmpty()) subDevice.name = "ZWaveSubDevice_${subDevice.subDeviceNumber}"
        }
    }
}
