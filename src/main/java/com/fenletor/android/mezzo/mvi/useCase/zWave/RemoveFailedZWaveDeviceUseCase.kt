/*
 * Removes a Z-Wave node the hub reports as failed, found by row id, first from the hub and then
 * from the database.
 */
package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase

class RemoveFailedZWaveDeviceUseCase(
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase,
    private val requester: IZwaveSocketRequester
) {
    /** Removes the failed node from the hub, then its stored device. */
    fun removeFailedDevice(modelId: Long) {
        val device = zWaveDeviceDatabase.getZWaveDeviceById(modelId)
            ?: throw IllegalStateException("ZWaveDevice[id:$modelId] not found")
        // The hub call comes first, so if it throws, the stored device is kept.
        requester.removeFailedDevice(device)
        device.delete()
    }
}
