package com.fenletor.android.mezzo.mvi.dto.editDevice

/** A room or group offered to a device; deviceName is set on the one the device is in. */
data class RoomGroupInDeviceDto(val id: Long, val name: String, val deviceName: String?)
