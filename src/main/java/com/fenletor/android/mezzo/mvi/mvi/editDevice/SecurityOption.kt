/*
 * Ties each alarm option code to its title and description string resources.
 */
package com.fenletor.android.mezzo.mvi.mvi.editDevice

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.types.WirelessOption

/**
 * Alarm option of a Z-Wave device added to the alarm system; code is the option code the hub uses.
 */
enum class SecurityOption(val code: Int, @StringRes val title: Int, @StringRes val description: Int) {
    NO_OPTION(0, R.string.device_option_no_option, R.string.device_option_description_no_option),
    ALARM(1, R.string.device_option_alarm, R.string.device_option_description_alarm),
    HOME(2, R.string.device_option_home, R.string.device_option_description_home),
    CHIME(3, R.string.device_option_chime, R.string.device_option_description_chime),
    ALARM_CHIME(4, R.string.device_option_alarm_chime, R.string.device_option_description_alarm_chime),
    SILENT(5, R.string.device_option_silent, R.string.device_option_description_silent),
    FIRE(6, R.string.device_option_fire, R.string.device_option_description_fire);

    companion object {
        /**
         * Matches by code: an option whose code is 3 gives CHIME; a null option, or a code no
         * entry has, gives NO_OPTION, since option?.code is then null or unmatched.
         */
        fun fromWirelessOption(option: WirelessOption?): SecurityOption =
            entries.firstOrNull { it.code == option?.code } ?: NO_OPTION
    }
}
