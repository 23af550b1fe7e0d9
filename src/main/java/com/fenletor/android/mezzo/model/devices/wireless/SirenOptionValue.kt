package com.fenletor.android.mezzo.model.devices.wireless

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/** The option a wireless siren is set to. */
enum class SirenOptionValue {
    UNKNOWN,
    DISARMED,
    RADIO_SIREN_OFF,
    RESET_OUTPUT,
    CHIRP_ONLY_ON_ARM,
    STROBE_ONLY_ON_ARM,
    CHIRP_STROBE_ON_ARM,
    NO_CHIRP_STROBE_ON_ARM;

    /** The option's name in the siren option picker. */
    @get:StringRes
    val titleRes: Int
        get() = when (this) {
            UNKNOWN -> R.string.siren_option_unknown
            DISARMED -> R.string.siren_option_disarmed
            RADIO_SIREN_OFF -> R.string.siren_option_radio_siren_off
            RESET_OUTPUT -> R.string.siren_option_reset_output
            CHIRP_ONLY_ON_ARM -> R.string.siren_option_chirp_only_on_arm
            STROBE_ONLY_ON_ARM -> R.string.siren_option_strobe_only_on_arm
            CHIRP_STROBE_ON_ARM -> R.string.siren_option_chirp_strobe_on_arm
            NO_CHIRP_STROBE_ON_ARM -> R.string.siren_option_no_chirp_strobe_on_arm
        }

    /** The line under the name; only the options that chirp say so. */
    @get:StringRes
    val subtitleRes: Int
        get() = if (canUseDisarmedBeep) R.string.siren_option_chirps_subtitle else R.string.siren_option_no_subtitle

    /** The options that chirp can also beep while disarmed. */
    val canUseDisarmedBeep: Boolean
        get() = this == CHIRP_ONLY_ON_ARM || this == CHIRP_STROBE_ON_ARM
}
