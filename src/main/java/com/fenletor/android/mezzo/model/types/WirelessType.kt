package com.fenletor.android.mezzo.model.types

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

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
    ZW_TWR;

    /** The options a device of this type may take: those of this type and the general ones. */
    val options: Array<WirelessOption>
        get() = WirelessOption.values().filter { it.type == null || it.type == this }.toTypedArray()

    /** The type's name in lists. */
    @get:StringRes
    val nameRes: Int
        get() = when (this) {
            UNKNOWN -> R.string.wireless_type_unknown
            ZONE -> R.string.wireless_type_zone
            DOOR_SENSOR -> R.string.wireless_type_door_sensor
            DOOR_WINDOW_SENSOR -> R.string.wireless_type_door_window_sensor
            MOTION_SENSOR -> R.string.wireless_type_motion_sensor
            SMOKE_ALARM -> R.string.wireless_type_smoke_alarm
            GLASS_VIBRATION_SENSOR -> R.string.wireless_type_glass_vibration_sensor
            ENVIRONMENTAL_SENSOR -> R.string.wireless_type_environmental_sensor
            ZW_TWR -> R.string.wireless_type_zw_twr
        }
}
