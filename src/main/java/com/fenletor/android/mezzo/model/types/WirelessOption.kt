package com.fenletor.android.mezzo.model.types

/** The alarm option of a wireless device, by the hub's code for its type. */
enum class WirelessOption(val type: WirelessType?, val code: Int) {
    NONE(null, 0),
    PENDANT_BELL(null, 1);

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
