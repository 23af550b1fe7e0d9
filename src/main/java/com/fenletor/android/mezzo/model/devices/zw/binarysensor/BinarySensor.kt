package com.fenletor.android.mezzo.model.devices.zw.binarysensor

import java.time.LocalDateTime

/** One binary sensor of a Z-Wave device and its last state. */
data class BinarySensor(val type: Int, var value: BinarySensorValue, var timestamp: LocalDateTime?)
