package com.fenletor.android.mezzo.model.types

/** The kinds of device the device lists show. */
enum class DeviceType {
    Z_WAVE,
    ZWAVE_SUB_DEVICE,
    WIRELESS,
    VIRTUAL_DEVICE,
    LIGHTS,
    VIRTUAL_SWITCHES
}
