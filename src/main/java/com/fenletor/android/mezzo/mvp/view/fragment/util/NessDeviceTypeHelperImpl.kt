/*
 * Decides which NessDeviceType applies to a device, letting two stored override flags take
 * precedence over the type derived from its serial. Each flag is a boolean in shared preferences,
 * read with a default of false, and each setter writes and logs its flag. getNessDeviceType reads
 * the flags on every call, so a setter's change affects the next lookup.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.util

import androidx.core.content.edit
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.NessDeviceType

object NessDeviceTypeHelperImpl : ILoggable, NessDeviceTypeHelper {

    private const val SETTINGS_KEY_N_CENTRAL_MODE_ENABLE = "SETTINGS_KEY_N_CENTRAL_MODE_ENABLE"
    private const val SETTINGS_KEY_N_CENTRAL_GEN2_MODE_ENABLE = "SETTINGS_KEY_N_CENTRAL_GEN2_MODE_ENABLE"
    const val NESS_DEVICE_SERIAL_LENGTH = 16

    override fun isNessCentralModeEnabled() =
        preferences.getBoolean(SETTINGS_KEY_N_CENTRAL_MODE_ENABLE, false)

    override fun setNessCentralMode(isEnabled: Boolean) =
        preferences.edit {
            putBoolean(SETTINGS_KEY_N_CENTRAL_MODE_ENABLE, isEnabled)
            log("nCentral mode is:$isEnabled")
        }

    override fun isNessCentralGen2ModeEnabled(): Boolean =
        preferences.getBoolean(SETTINGS_KEY_N_CENTRAL_GEN2_MODE_ENABLE, false)

    override fun setNessCentraGen2lMode(isEnabled: Boolean) =
        preferences.edit {
            putBoolean(SETTINGS_KEY_N_CENTRAL_GEN2_MODE_ENABLE, isEnabled)
            log("nCentral Gen2 mode is:$isEnabled")
        }

    override fun getNessDeviceType(serial: String): NessDeviceType {
        // The branches are checked in order, so with both flags true the result is NESS_CENTRAL,
        // not NESS_CENTRAL_GEN2.
        return when {
            isNessCentralModeEnabled() -> {
                log("nCentral mode is ON")
                NessDeviceType.NESS_CENTRAL
            }
            isNessCentralGen2ModeEnabled() -> {
                log("nCentral Gen2 mode is ON")
                NessDeviceType.NESS_CENTRAL_GEN2
            }
            else -> NessDeviceType.fromDeviceSerial(serial)
        }
    }
}
