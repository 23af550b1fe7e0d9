/*
 * Serves sub-device rows from the content provider as RxJava 1 streams. Each RxJava 3 query is
 * converted through the interop library with LATEST backpressure, so a slow subscriber gets only
 * the newest list.
 */
package com.fenletor.android.mezzo.mvp.model.subdevices.dao

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import hu.akarnokd.rxjava3.interop.RxJavaInterop
import io.reactivex.rxjava3.core.BackpressureStrategy
import rx.Observable

class SubDeviceDatabase : ISubDeviceDatabase {
    /**
     * Lists every sub-device whose parent_device_id matches; a parent with none gives an empty
     * list, not silence.
     */
    override fun getSubDeviceByParentId(parentId: Long): Observable<List<ZWaveSubDevice>> =
        RxJavaInterop.toV1Observable(
            loadFromDatabaseRx3(
                MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java,
                selection = "parent_device_id = ?", selectionArgs = arrayOf(parentId.toString())
            ), BackpressureStrategy.LATEST
        )

    /** Emits nothing while no row has this id. */
    override fun getSubDevice(id: Long): Observable<ZWaveSubDevice> =
        RxJavaInterop.toV1Observable(
            loadFromDatabaseRx3(
                MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java,
                selection = "_id = ?", selectionArgs = arrayOf(id.toString())
            ).concatMapIterable { it.take(1) }, BackpressureStrategy.LATEST
        )
}
