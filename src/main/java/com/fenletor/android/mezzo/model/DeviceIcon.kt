package com.fenletor.android.mezzo.model

import androidx.annotation.DrawableRes

/** A device icon: the code the hub stores and the drawable shown (0: none). */
enum class DeviceIcon(val code: Int, @DrawableRes val icon: Int = 0) {
    UNKNOWN(0),
    POWER_POINT(1),
    MEZZO_LIGHT(2);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): DeviceIcon = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
