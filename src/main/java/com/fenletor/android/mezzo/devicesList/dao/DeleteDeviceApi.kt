package com.fenletor.android.mezzo.devicesList.dao

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.mvi.useCase.addDevice.IncludeExcludeUseCase
import com.fenletor.android.mezzo.utils.completable
import io.reactivex.rxjava3.core.Completable

class DeleteDeviceApi(
    private val socketRequester: IWirelessSocketRequester,
    private val includeExcludeUseCase: IncludeExcludeUseCase
) : IDeleteDeviceApi {

    override fun deleteTwr(device: WirelessDevice): Completable = completable {
        socketRequester.deleteWirelessDevice(device.number)
    }

    /**
     * Completes when the hub reports the node gone, or with nothing when exclusion was cancelled.
     */
    override fun deleteZWave(deviceNumber: Long): Completable =
        includeExcludeUseCase.remove(deviceNumber).ignoreElement()

    override fun cancelDeleteZWave(): Completable = Completable.fromAction { includeExcludeUseCase.cancel() }
}
