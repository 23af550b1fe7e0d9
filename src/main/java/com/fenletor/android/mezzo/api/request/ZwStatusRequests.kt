package com.fenletor.android.mezzo.api.request

/** Sets the state (level) of a Z-Wave node. */
data class SetZwDeviceStatusRequest(val deviceNumber: Long, val value: Int)

/** Sets the state of one sub-device (endpoint) of a Z-Wave node, through its command class. */
data class SetZwSubDeviceStatusRequest(
    val parentDeviceNumber: Long,
    val subDeviceNumber: Long,
    val value: Int,
    val commandClass: Int
)
