package com.fenletor.android.mezzo.utils.programOptions

import com.fenletor.android.mezzo.R

/** The program options the settings items follow (subject) and set, under their PO_ names. */
object ProgramOptions {
    @JvmField val PO_LIGHT = ProgramOption.MezzoLight
    @JvmField val PO_VOLUME = ProgramOption.Volume
    @JvmField val PO_VOICE_ON_ARM = ProgramOption.VoiceOnArm
    @JvmField val PO_VOICE_ON_ALARM = ProgramOption.VoiceOnAlarm
    @JvmField val PO_DISABLE_ALL_VOICES = ProgramOption.AllVoices
    @JvmField val PO_CLOUD_CONNECTION = ProgramOption.CloudConnection
    @JvmField val PO_LOW_POWER_MODE = ProgramOption.LowPowerMode
    @JvmField val PO_NUMBER_OF_ZONES = ProgramOption.ZonesNumber
    @JvmField val PO_EXTERNAL_ANTENNA = ExternalAntennaSwitch

    /** The external antenna option (1339) read and written as on ("1") or off ("0"). */
    object ExternalAntennaSwitch :
        ProgramOption.BooleanProgramOption(1339, R.string.program_options_my_activity_external_antenna)
}
