package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester

class ZWaveDeviceNeighborUpdateUseCase(private val requester: IZwaveSocketRequester) {
    /** Has the hub rebuild the routes of the node with this number. */
    fun nodeNeighborUpdate(deviceNumber: Long) {
        requester.nodeNeighborRoutingUpdate(deviceNumber)
    }
}
