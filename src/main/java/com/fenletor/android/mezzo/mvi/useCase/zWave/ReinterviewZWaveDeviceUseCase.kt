package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

class ReinterviewZWaveDeviceUseCase(
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase,
    private val requester: IZwaveSocketRequester,
    private val hubProvider: HubProvider
) {
    /**
     * Interviews the node again, then returns the device as the hub now reports it, under the
     * stored device's row id and hub; nothing is saved.
     */
    fun startReinterview(modelId: Long): ZWaveDevice {
        val device = zWaveDeviceDatabase.getZWaveDeviceById(modelId)
            ?: throw IllegalStateException("ZWaveDevice[id:$modelId] not found")
        requester.forceInterview(device.deviceNumber)
        val fresh = requester.getZwaveDevices().devices.firstOrNull { it.deviceNumber == device.deviceNumber }
            ?: return device
        return fresh.apply {
            id = device.id
            mezzoId = hubProvider.hub?.id ?: device.mezzoId
        }
    }
}
