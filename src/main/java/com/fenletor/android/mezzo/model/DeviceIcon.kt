package com.fenletor.android.mezzo.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/** A device icon: the code the hub stores, its name in the icon picker and the drawable shown (0: none). */
enum class DeviceIcon(val code: Int, @StringRes val description: Int, @DrawableRes val icon: Int = 0) {
    UNKNOWN(0, R.string.new_devices_device_info_unknown_device),
    POWER_POINT(1, R.string.device_icon_power_point),
    MEZZO_LIGHT(2, R.string.settings_mezzo_light);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): DeviceIcon = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
