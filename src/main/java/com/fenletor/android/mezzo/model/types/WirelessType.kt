package com.fenletor.android.mezzo.model.types

/** The kinds of wireless (and Z-Wave alarm) device a hub knows. */
enum class WirelessType {
    UNKNOWN,
    ZONE,
    DOOR_SENSOR,
    DOOR_WINDOW_SENSOR,
    MOTION_SENSOR,
    SMOKE_ALARM,
    GLASS_VIBRATION_SENSOR,
    ENVIRONMENTAL_SENSOR,
    ZW_TWR
}
