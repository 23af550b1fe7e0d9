package com.fenletor.android.mezzo.model.devices.zw.binarysensor

/** The state of a binary sensor. */
enum class BinarySensorValue(val code: Int) {
    IDLE(0),
    TRIGGERED(0xFF)
}
