package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.mezzo_core.model.zw.ZwaveData

/** The hub's Z-Wave device list, as app models. */
class ZwaveListResponse(data: List<ZwaveData>) : BaseResponse() {
    val devices: List<ZWaveDevice> = data.map { ZWaveDevice().apply { fromCoreFormat(it) } }

    override fun getCode(): Int = 10
}
