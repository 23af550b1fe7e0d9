package com.fenletor.android.mezzo.model.types

/**
 * The alarm option of a wireless device, by the hub's code for its type; a Z-Wave device's
 * (ZW_TWR) are the security options of its edit screen, code 1 (Alarm) being PENDANT_BELL's.
 */
enum class WirelessOption(val type: WirelessType?, val code: Int) {
    NONE(null, 0),
    PENDANT_BELL(null, 1),
    HOME(WirelessType.ZW_TWR, 2),
    CHIME(WirelessType.ZW_TWR, 3),
    ALARM_CHIME(WirelessType.ZW_TWR, 4),
    SILENT(WirelessType.ZW_TWR, 5),
    FIRE(WirelessType.ZW_TWR, 6);

    /** The option's name as shown in lists, e.g. "Pendant bell". */
    val desc: String get() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

    /** No option carries a longer explanation, so this is empty and the view hides it. */
    val detailedDescription: String get() = ""

    companion object {
        @JvmStatic
        fun getByCode(type: WirelessType, code: Int): WirelessOption =
            values().firstOrNull { it.code == code && (it.type == null || it.type == type) } ?: NONE
    }
}
