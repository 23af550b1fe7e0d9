package com.fenletor.android.mezzo.api.response

/** The states of every Z-Wave device and sub-device of the hub. */
class ZwaveStateListResponse(val states: List<StatePatch>) : BaseResponse() {

    /** A device state ([subDeviceNumber] null) or a sub-device state. */
    data class StatePatch(val deviceNumber: Long, val subDeviceNumber: Long?, val state: Int) {
        constructor(deviceNumber: Int, subDeviceNumber: Long, state: Int) : this(deviceNumber.toLong(), subDeviceNumber, state)
        constructor(deviceNumber: Int, state: Int) : this(deviceNumber.toLong(), null, state)
    }

    override fun getCode(): Int = 14
}
