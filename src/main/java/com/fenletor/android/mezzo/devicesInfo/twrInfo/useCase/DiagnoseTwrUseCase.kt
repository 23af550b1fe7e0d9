package com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.getStringBy
import io.reactivex.rxjava3.core.Completable
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Asks the hub for the signal level of one wireless device and stores it with the time of the
 * diagnosis; the info screen sees the change through the database.
 */
class DiagnoseTwrUseCase(
    private val twrProvider: ITwrProvider,
    private val wirelessRequester: IWirelessSocketRequester
) {

    fun diagnoseTwr(modelId: Long): Completable = Completable.fromAction {
        val device = twrProvider.getWirelessById(modelId)
            ?: throw IllegalStateException(getStringBy(R.string.new_devices_device_failed_to_diagnose_device))
        val response = wirelessRequester.getSignalLevel(device)
        device.signalLevel = response.level
        device.diagnosticTimestamp = LocalDateTime.now(ZoneOffset.UTC)
        device.updateDb()
    }
}
