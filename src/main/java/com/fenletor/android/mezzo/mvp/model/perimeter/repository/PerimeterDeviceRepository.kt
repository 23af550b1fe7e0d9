/*
 * Follows the current hub and, for each hub, queries its wireless detectors from the content
 * provider. switchMap drops the previous hub's query when the hub changes. No current hub yields
 * one empty list.
 */
package com.fenletor.android.mezzo.mvp.model.perimeter.repository

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.mvp.model.mezzo.currentMezzoObservable
import com.fenletor.android.mezzo.mvp.model.perimeter.dao.IDeviceDatabase
import io.reactivex.rxjava3.core.Observable

class PerimeterDeviceRepository(@Suppress("unused") private val database: IDeviceDatabase) : IPerimeterDeviceRepository {

    override fun getDetectorsObservable(): Observable<List<WirelessDevice>> =
        currentMezzoObservable.switchMap { mezzo ->
            val hubId = mezzo.value?.id ?: return@switchMap Observable.just(emptyList<WirelessDevice>())
            // Selects only rows flagged as detectors of this hub, ordered by position, so the
            // screen keeps the stored order.
            loadFromDatabaseRx3(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java,
                null, "mezzo_id = ? AND is_detector = 1", arrayOf(hubId.toString()), "position ASC")
        }
}
