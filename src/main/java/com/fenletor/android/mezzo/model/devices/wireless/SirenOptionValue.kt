package com.fenletor.android.mezzo.model.devices.wireless

/** The option a wireless siren is set to. */
enum class SirenOptionValue {
    UNKNOWN,
    DISARMED,
    RADIO_SIREN_OFF,
    RESET_OUTPUT,
    CHIRP_ONLY_ON_ARM,
    STROBE_ONLY_ON_ARM,
    CHIRP_STROBE_ON_ARM,
    NO_CHIRP_STROBE_ON_ARM
}
