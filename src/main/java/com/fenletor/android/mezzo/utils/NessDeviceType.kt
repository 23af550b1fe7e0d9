package com.fenletor.android.mezzo.utils

import com.fenletor.mezzo.wizard.enums.NessDeviceType as WizardNessDeviceType

/**
 * The hub model and market, told by the prefix of its serial (the rules of the wizard's
 * [WizardNessDeviceType.fromSerialOrNull]); [UNKNOWN] when no prefix fits.
 */
enum class NessDeviceType {
    AU_NESS,
    NESS_TEST,
    SMARTLINK,
    LENDLEASE,
    USA_NESS,
    NESS_CENTRAL,
    NESS_CENTRAL_GEN2,
    UNKNOWN;

    @get:JvmName("getIsNessCentral")
    val isNessCentral: Boolean get() = this == NESS_CENTRAL

    @get:JvmName("getIsNessCentralGen2")
    val isNessCentralGen2: Boolean get() = this == NESS_CENTRAL_GEN2

    fun isNessCentral(): Boolean = isNessCentral

    fun isNessCentralGen2(): Boolean = isNessCentralGen2

    fun isNessCentralOrNessCentralGen2(): Boolean = isNessCentral || isNessCentralGen2

    fun isMezzo(): Boolean = this != UNKNOWN && !isNessCentralOrNessCentralGen2()

    companion object {
        fun fromDeviceSerial(serial: String): NessDeviceType =
            WizardNessDeviceType.fromSerialOrNull(serial)?.let { valueOf(it.name) } ?: UNKNOWN
    }
}
