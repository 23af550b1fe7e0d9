/*
 * Supplies the current hub's wireless devices from the database, ordered by device number, and
 * keeps diagnosis results only in memory, inside this object.
 */
package com.fenletor.android.mezzo.mvp.model.diagnostic.repository

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.mvp.model.mezzo.currentMezzoObservable
import com.fenletor.android.mezzo.mvp.model.perimeter.dao.IDeviceDatabase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Date

class DeviceDiagnosticRepository(@Suppress("unused") private val database: IDeviceDatabase) : IDeviceDiagnosticRepository {

    /**
     * Maps a device's key to its last signal level and measurement time; it starts empty so
     * subscribers get a value at once.
     */
    private val results = BehaviorSubject.createDefault(emptyMap<Long, Pair<Int, Date>>())

    override fun getDevicesObservable(): Observable<List<WirelessDevice>> =
        currentMezzoObservable.switchMap { mezzo ->
            val hubId = mezzo.value?.id ?: return@switchMap Observable.just(emptyList<WirelessDevice>())
            loadFromDatabaseRx3(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java,
                null, "mezzo_id = ?", arrayOf(hubId.toString()), "device_number ASC")
        }

    override fun getResultsObservable(): Observable<Map<Long, Pair<Int, Date>>> = results

    /** Found by the number the status list shows: the device number, else the zone number. */
    override fun getDevice(deviceNumber: Long): WirelessDevice? =
        getDevicesObservable().blockingFirst().firstOrNull { (it.deviceNumber ?: it.number.toLong()) == deviceNumber }

    /**
     * Synchronized so two saves cannot both read the old map and lose one update; a new result
     * replaces the earlier one for the same key.
     */
    @Synchronized
    override fun saveResult(deviceNumber: Long, signalLevel: Int, date: Date) {
        results.onNext(results.value.orEmpty() + (deviceNumber to (signalLevel to date)))
    }
}
