package com.fenletor.android.mezzo.api.response

/** The state the hub reports for a Z-Wave device, by its device number. */
class DeviceStateResponse(val deviceNumber: Long, val state: Int) : BaseResponse() {
    override fun getCode(): Int = 14
}
