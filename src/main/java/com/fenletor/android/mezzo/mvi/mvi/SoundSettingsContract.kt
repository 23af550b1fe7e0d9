/*
 * Messages of a sound settings screen: actions set the volume and each voice switch, refresh, or
 * ask for the volume dialog, which ShowChangeVoluneDialog opens with the current volume. State
 * holds the volume as a Volume entry and each switch row as ItemData.
 */
package com.fenletor.android.mezzo.mvi.mvi

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface SoundSettingsAction {
    class SetVolume(val value: Int) : SoundSettingsAction
    class SetVoiceOnArm(val isEnabled: Boolean) : SoundSettingsAction
    class SetVoiceOnAlarm(val isEnabled: Boolean) : SoundSettingsAction
    class SetAllVoices(val isEnabled: Boolean) : SoundSettingsAction
    object ChangeVolumeClicked : SoundSettingsAction
    object Refresh : SoundSettingsAction
}

sealed interface SoundSettingsEffect {
    class ShowMessage(val message: UiText) : SoundSettingsEffect
    class ShowChangeVoluneDialog(val currentVolume: Int) : SoundSettingsEffect
}

data class SoundSettingsState(
    val isLoading: Boolean,
    val volume: Volume,
    val voiceOnArmData: ItemData,
    val voiceOnAlarmData: ItemData,
    val allVoicesData: ItemData,
) {
    /** A switch row: [enabled] is the switch, [text] the line under the title. */
    data class ItemData(val enabled: Boolean, val text: UiText)

    /** The hub's main volume (program option 1312). */
    enum class Volume(val value: Int, @StringRes val res: Int) {
        /**
         * fromValue skips UNKNOWN, so its -1 is never matched: fromValue(2) gives MEDIUM, while
         * fromValue(-1), fromValue(7) or fromValue(null) fall through to UNKNOWN.
         */
        UNKNOWN(-1, R.string.na),
        LOW(1, R.string.settings_device_voice_low),
        MEDIUM(2, R.string.settings_device_voice_medium),
        HIGH(3, R.string.settings_device_voice_high);

        companion object {
            /** UNKNOWN for a missing or unknown value. */
            fun fromValue(value: Int?): Volume = entries.firstOrNull { it != UNKNOWN && it.value == value } ?: UNKNOWN
        }
    }
}
