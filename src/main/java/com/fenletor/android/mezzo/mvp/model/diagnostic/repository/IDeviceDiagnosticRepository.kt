package com.fenletor.android.mezzo.mvp.model.diagnostic.repository

import com.fenletor.android.mezzo.model.devices.WirelessDevice
import io.reactivex.rxjava3.core.Observable
import java.util.Date

/** The current hub's wireless devices and the diagnoses made of them since the app started. */
interface IDeviceDiagnosticRepository {
    fun getDevicesObservable(): Observable<List<WirelessDevice>>
    fun getResultsObservable(): Observable<Map<Long, Pair<Int, Date>>>
    fun getDevice(deviceNumber: Long): WirelessDevice?
    fun saveResult(deviceNumber: Long, signalLevel: Int, date: Date)
}
