package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.model.devices.ZWaveDevice

/** The Z-Wave devices the hub counts as failed, and those it counts as working. */
class NodesFailedResponse(val failed: MutableList<ZWaveDevice>, val ok: List<ZWaveDevice>) : BaseResponse() {
    override fun getCode(): Int = 16
}
