/*
 * Builds the health-screen rows by joining the current hub's wireless devices with in-memory
 * signal measurements, and takes a measurement that feeds that join. Each device is keyed by its
 * device number, or its zone number when that is null.
 */
package com.fenletor.android.mezzo.mvp.model.diagnostic.interactor

import com.fenletor.android.mezzo.mvp.model.diagnostic.api.IDeviceDiagnosticApi
import com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto
import com.fenletor.android.mezzo.mvp.model.diagnostic.repository.IDeviceDiagnosticRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.Date

class DeviceDiagnosticInteractor(
    private val repository: IDeviceDiagnosticRepository,
    private val api: IDeviceDiagnosticApi,
) : IDeviceDiagnosticInteractor {

    /**
     * Re-emits whenever either the device list or the results map changes; nothing is emitted
     * until both have emitted.
     */
    override fun getDeviceStatuses(): Observable<List<DiagnosticStatusDto>> =
        Observable.combineLatest(repository.getDevicesObservable(), repository.getResultsObservable()) { devices, results ->
            devices.map { device ->
                val number = device.deviceNumber ?: device.number.toLong()
                // A device never measured gets signal -1 and no date.
                val result = results[number]
                DiagnosticStatusDto(
                    deviceNumber = number,
                    name = device.name,
                    status = if (device.isSealed) DiagnosticStatusDto.Status.CLOSED else DiagnosticStatusDto.Status.OPEN,
                    signalLevel = result?.first ?: -1,
                    lastUpdatedDate = result?.second,
                )
            }
        }

    override fun diagnose(deviceNumber: Long): Completable = Completable.fromAction {
        val device = repository.getDevice(deviceNumber) ?: throw IllegalArgumentException("No device $deviceNumber")
        repository.saveResult(deviceNumber, api.getSignalLevel(device), Date())
    }
}
