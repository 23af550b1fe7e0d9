package com.fenletor.android.mezzo.model.devices

/** Z-Wave generic device classes, by their command class code. */
enum class GenericType(val code: Int) {
    UNKNOWN(0x00),
    ENTRY_CONTROL(0x40),
    SENSOR_BINARY(0x20),
    SENSOR_MULTILEVEL(0x21),
    SENSOR_NOTIFICATION(0x07),
    SWITCH_BINARY(0x10),
    SWITCH_MULTILEVEL(0x11)
}
