package com.fenletor.android.mezzo.utils

import com.fenletor.android.mezzo.preferences

/** Developer option: never reach the hub on the LAN, only through the cloud. */
object BlockDirectConnectionHelper {
    private const val KEY = "KEY_IS_DIRECT_CONNECTION_BLOCKED"

    fun isDirectConnectionBlocked() = preferences.getBoolean(KEY, false)

    fun setDirectConnectionBlocked(isBlocked: Boolean) = preferences.edit().putBoolean(KEY, isBlocked).apply()
}

/** Developer option: the firmware update button stays enabled whatever the hub reports. */
object FirmwareUpdateButtonStateHelper {
    private const val KEY = "KEY_IS_UPDATE_FIRMWARE_BUTTON_ENABLED"

    fun isUpdateFirmwareButtonEnabled() = preferences.getBoolean(KEY, false)

    fun setUpdateFirmwareButtonEnabled(isEnabled: Boolean) = preferences.edit().putBoolean(KEY, isEnabled).apply()
}
