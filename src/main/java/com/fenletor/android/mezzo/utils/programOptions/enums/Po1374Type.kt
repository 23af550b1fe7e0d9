package com.fenletor.android.mezzo.utils.programOptions.enums

/**
 * The cellular module of the hub, as program option 1374 (ProgramOption.CellularType) reports it:
 * [value] is the raw code the hub and the cloud's firmware lookup use, the name is what About shows.
 */
enum class Po1374Type(val value: String) {
    GSM_2G("1"),
    UMTS_3G("2"),
    LTE_4G("3"),
    LTE_CAT_M1("4");

    companion object {
        /** The type whose code is [value] (surrounding blanks ignored), or null. */
        fun findTypeByValue(value: String): Po1374Type? = entries.firstOrNull { it.value == value.trim() }
    }
}
