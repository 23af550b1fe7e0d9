/*
 * Picks the delete path by row type. A TWR row is first loaded by id so the API gets the full
 * device, and a Z-Wave row goes by id alone. Any other row returns a failed Completable with
 * IllegalArgumentException instead of throwing.
 */
package com.fenletor.android.mezzo.devicesList.useCase

import com.fenletor.android.mezzo.devicesList.dao.IDeleteDeviceApi
import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.TwrDeviceState
import com.fenletor.android.mezzo.devicesList.model.ZWaveDeviceState
import io.reactivex.rxjava3.core.Completable

/**
 * Deletes a device of the list: a TWR device on the hub, a Z-Wave device through exclusion mode.
 */
class DeleteDeviceUseCase(
    private val devicesProvider: IDevicesProvider,
    private val api: IDeleteDeviceApi
) {

    fun delete(device: DeviceState): Completable = when (device) {
        is TwrDeviceState -> devicesProvider.getTwrByIdSingle(device.modelId).flatMapCompletable(api::deleteTwr)
        is ZWaveDeviceState -> api.deleteZWave(device.modelId)
        else -> Completable.error(IllegalArgumentException("Device can't be deleted from My Devices screen: ${device::class}"))
    }

    /**
     * Only Z-Wave exclusion can be cancelled; TWR deletes have no cancel step.
     */
    fun cancelDelete(): Completable = api.cancelDeleteZWave()
}
