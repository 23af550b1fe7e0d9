/*
 * Reads wireless devices from the wireless devices table, either once by hub and zone number or by
 * row id, or as Rx streams built on loadFromDatabaseRx3.
 */
package com.fenletor.android.mezzo.devicesInfo.twrInfo.dao

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import io.reactivex.rxjava3.core.Observable

class TwrProvider : ITwrProvider {

    /**
     * Cupboard's get() returns the first matching row, or null when nothing matches.
     */
    override fun getWireless(hubId: Long, number: Int): WirelessDevice? =
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java)
            .withSelection("mezzo_id = ? AND number = ?", hubId.toString(), number.toString())
            .get()

    override fun getWirelessById(modelId: Long): WirelessDevice? =
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java)
            .withSelection("_id = ?", modelId.toString())
            .get()

    /**
     * Each emitted list is cut to its first element; an empty list adds nothing, so subscribers
     * see no value instead of null while the row is missing.
     */
    override fun getWirelessObservable(modelId: Long): Observable<WirelessDevice> =
        loadFromDatabaseRx3(
            MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES,
            WirelessDevice::class.java,
            null,
            "_id = ?",
            arrayOf(modelId.toString())
        ).concatMapIterable { it.take(1) }

    /**
     * Passes the lists through unchanged, filtered only by hub id.
     */
    override fun getWirelessListObservable(hubId: Long): Observable<List<WirelessDevice>> =
        loadFromDatabaseRx3(
            MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES,
            WirelessDevice::class.java,
            null,
            "mezzo_id = ?",
            arrayOf(hubId.toString())
        )
}
