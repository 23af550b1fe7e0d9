package com.fenletor.mezzo.wizard.enums

/** How far an admin's set-up got on the cloud. */
enum class WizardStatus { UNIT_DEVICE_CREATED, LOCATION_SET, UNIT_ADMIN_CREATED }

/** What the cloud knows of a factory-provisioned hub when its wizard starts. */
enum class ProvisionStatus(val spec: String) {
    PROVISION_ADMIN("provision_admin"),
    NO_UNIT_DEVICE("no_unit_device"),
    SPHERE_USER_EXIST("sphere_user_exist"),
    EMPTY("empty"),
    NO_FACTORY_UNIT_DEVICE("no_factory_unit_device"),
}

/** The kind of hub, which decides how the wizard connects and sets its Wi-Fi. */
enum class WizardDeviceType {
    MEZZO, NESS_CENTRAL, NESS_CENTRAL_GEN2, UNKNOWN;

    companion object {
        fun fromNessDeviceType(type: NessDeviceType?): WizardDeviceType = when (type) {
            NessDeviceType.AU_NESS, NessDeviceType.NESS_TEST, NessDeviceType.SMARTLINK,
            NessDeviceType.LENDLEASE, NessDeviceType.USA_NESS -> MEZZO
            NessDeviceType.NESS_CENTRAL -> NESS_CENTRAL
            NessDeviceType.NESS_CENTRAL_GEN2 -> NESS_CENTRAL_GEN2
            null -> UNKNOWN
        }
    }
}

/**
 * The hub model and market, told by the 4-digit prefix of its 16-digit serial.
 */
enum class NessDeviceType(val serialPrefix: String) {
    AU_NESS("1000"),
    NESS_TEST("1001"),
    SMARTLINK("1002"),
    LENDLEASE("1003"),
    USA_NESS("1004"),
    NESS_CENTRAL("2000"),
    NESS_CENTRAL_GEN2("3000");

    companion object {
        fun fromSerialOrNull(serial: String): NessDeviceType? =
            entries.firstOrNull { serial.startsWith(it.serialPrefix) }

        fun fromSerial(serial: String): NessDeviceType =
            fromSerialOrNull(serial) ?: throw IllegalArgumentException("Unknown device serial: $serial")
    }
}
