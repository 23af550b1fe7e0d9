package com.fenletor.android.mezzo.mvp.model.diagnostic.interactor

import com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/** The health of the current hub's wireless devices. */
interface IDeviceDiagnosticInteractor {
    fun getDeviceStatuses(): Observable<List<DiagnosticStatusDto>>
    /** Measures the device's signal level now; the statuses then show it. */
    fun diagnose(deviceNumber: Long): Completable
}
