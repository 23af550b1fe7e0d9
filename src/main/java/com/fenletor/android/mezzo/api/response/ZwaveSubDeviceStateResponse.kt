package com.fenletor.android.mezzo.api.response

/** The state the hub reports for one sub-device of a Z-Wave device. */
class ZwaveSubDeviceStateResponse(val parentDeviceNumber: Long, val subDeviceNumber: Long, val state: Int) : BaseResponse() {
    override fun getCode(): Int = 14
}
