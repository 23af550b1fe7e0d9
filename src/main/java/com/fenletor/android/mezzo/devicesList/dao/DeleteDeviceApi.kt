package com.fenletor.android.mezzo.devicesList.dao

import com.fenletor.android.mezzo.api.requester.requesters.WirelessDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.mvi.useCase.addDevice.IncludeExcludeUseCase
import com.fenletor.android.mezzo.utils.completable
import io.reactivex.rxjava3.core.Completable

class DeleteDeviceApi(
    private val socketRequester: IWirelessSocketRequester,
    private val includeExcludeUseCase: IncludeExcludeUseCase
) : IDeleteDeviceApi {

    /** Deletes the device on the hub, then releases its cloud record. */
    override fun deleteTwr(device: WirelessDevice): Completable = completable {
        socketRequester.deleteWirelessDevice(device.number)
        WirelessDeviceApiRequester.releaseWirelessDevice(device.number)
    }

    /**
     * Completes when the hub reports the node gone, or with nothing when exclusion was cancelled.
     */
    override fun deleteZWave(modelId: Long): Completable =
        includeExcludeUseCase.remove(modelId).ignoreElement()

    override fun cancelDeleteZWave(): Completable = Completable.fromAction { includeExcludeUseCase.cancel() }
}
