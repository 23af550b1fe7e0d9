package com.fenletor.android.mezzo.mvp.model.subdevices.dao

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import io.reactivex.rxjava3.core.Observable

class SubDeviceDatabase : ISubDeviceDatabase {
    override fun getSubDeviceByParentId(parentId: Long): Observable<List<ZWaveSubDevice>> =
        loadFromDatabaseRx3(
            MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java,
            selection = "parent_device_id = ?", selectionArgs = arrayOf(parentId.toString())
        )

    /** Emits nothing while no row has this id. */
    override fun getSubDevice(id: Long): Observable<ZWaveSubDevice> =
        loadFromDatabaseRx3(
            MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java,
            selection = "_id = ?", selectionArgs = arrayOf(id.toString())
        ).concatMapIterable { it.take(1) }
}
