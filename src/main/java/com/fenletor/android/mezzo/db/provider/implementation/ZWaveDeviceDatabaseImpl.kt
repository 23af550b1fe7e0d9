/*
 * Reads and writes Z-Wave devices and their sub-devices by row id. A device can be read once, or
 * as a flow built on DatabaseObserver, and each model is saved through its own updateDb.
 */
package com.fenletor.android.mezzo.db.provider.implementation

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ZWaveDeviceDatabaseImpl : ZWaveDeviceDatabase {
    override fun getZWaveDeviceById(modelId: Long): ZWaveDevice? =
        DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, modelId, ZWaveDevice::class.java)

    /**
     * The observed query yields a list per emission; only its first row is kept, and null is
     * emitted while no row has this id.
     */
    override fun getZWaveDeviceFlow(modelId: Long): Flow<ZWaveDevice?> =
        DatabaseObserver.observeEntity(
            ZWaveDevice::class.java,
            MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
            selection = "_id = ?",
            selectionArgs = arrayOf(modelId.toString())
        ).map { it.firstOrNull() }

    override fun updateZWaveDevice(device: ZWaveDevice) {
        device.updateDb()
    }

    override fun updateZWaveSubDevice(subDevice: ZWaveSubDevice) {
        subDevice.updateDb()
    }

    /**
     * Changes and returns the same device object: subDevices is replaced by every sub-device row
     * whose parent_device_id equals the device's id.
     */
    override fun refreshZWaveDeviceSubdevices(device: ZWaveDevice): ZWaveDevice = device.apply {
        subDevices = cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java)
            .withSelection("parent_device_id = ?", id.toString())
            .list()
    }
}
