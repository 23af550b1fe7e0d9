package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.response.NodeFailedResponse

class CheckZWaveDeviceStateUseCase(private val requester: IZwaveSocketRequester) {
    /** Asks the hub whether the node with this number has failed. */
    fun checkDeviceState(deviceNumber: Long): NodeFailedResponse = requester.isDeviceFailed(deviceNumber)
}
