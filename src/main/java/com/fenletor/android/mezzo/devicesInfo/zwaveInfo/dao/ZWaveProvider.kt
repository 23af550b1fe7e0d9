/*
 * Loads one Z-Wave device by row id, either as a Single that fails when the row is missing or as a
 * stream of its stored state.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class ZWaveProvider : IZWaveProvider {

    /**
     * The lookup runs on subscription; a missing row becomes NoSuchElementException, which the
     * Single emits as its error.
     */
    override fun getZWaveByIdSingle(modelId: Long): Single<ZWaveDevice> = Single.fromCallable {
        DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, modelId, ZWaveDevice::class.java)
            ?: throw NoSuchElementException("No Z-Wave device with id $modelId")
    }

    /**
     * Each list is cut to its first element, so nothing is emitted while the row is missing.
     */
    override fun getZWaveObservable(modelId: Long): Observable<ZWaveDevice> =
        loadFromDatabaseRx3(
            MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
            ZWaveDevice::class.java,
            null,
            "_id = ?",
            arrayOf(modelId.toString())
        ).concatMapIterable { it.take(1) }
}
