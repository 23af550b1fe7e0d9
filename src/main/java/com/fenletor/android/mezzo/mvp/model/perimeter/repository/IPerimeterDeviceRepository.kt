/*
 * Declares the one stream of the current hub's wireless detectors that PerimeterInteractor reads.
 */
package com.fenletor.android.mezzo.mvp.model.perimeter.repository

import com.fenletor.android.mezzo.model.devices.WirelessDevice
import io.reactivex.rxjava3.core.Observable

/** The current hub's wireless detectors. */
interface IPerimeterDeviceRepository {
    fun getDetectorsObservable(): Observable<List<WirelessDevice>>
}
