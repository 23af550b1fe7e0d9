package com.fenletor.android.mezzo.mvi.dto

import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.WirelessDevice

/** A device as the room and group screens list it: id is its row id, number its number on the hub, isWireless its table. */
data class DeviceDto(
    val id: Long,
    val name: String,
    val icon: DeviceIcon,
    val number: Long,
    val isWireless: Boolean = false
) {
    val deviceModelId: Long get() = id
}

fun Device<*>.toDeviceDto(): DeviceDto = DeviceDto(
    id = id ?: 0L,
    name = name.orEmpty(),
    icon = icon,
    number = (this as? WirelessDevice)?.number?.toLong() ?: deviceNumber ?: 0L,
    isWireless = this is WirelessDevice
)
