package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.model.devices.ZWaveDevice

/** A Z-Wave device the hub added (11), changed (12) or removed (13). */
class ZwaveDeviceResponse(private val code: Int, @JvmField val device: ZWaveDevice) : BaseResponse() {
    override fun getCode(): Int = code
}
