package com.fenletor.android.mezzo.model.devices.wireless

/** The battery level a wireless device reports. */
enum class WirelessBatteryLevel {
    UNKNOWN,
    NORMAL,
    LOW
}
