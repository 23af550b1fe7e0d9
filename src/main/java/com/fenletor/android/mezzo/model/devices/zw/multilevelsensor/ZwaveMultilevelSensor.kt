/*
 * Holds a multilevel sensor's type, its supported scales, the scale now chosen and its latest
 * value and time.
 */
package com.fenletor.android.mezzo.model.devices.zw.multilevelsensor

import java.time.LocalDateTime

data class ZwaveMultilevelSensor(
    val type: MultilevelSensorType,
    val scales: List<MultilevelSensorScale>,
    var currentScale: MultilevelSensorScale?,
    var value: Double = 0.0,
    var timestamp: LocalDateTime?,
) {
    /**
     * Skips the defaulted value, which positional calls can't omit before timestamp, so value
     * starts at 0.0.
     */
    constructor(
        type: MultilevelSensorType,
        scales: List<MultilevelSensorScale>,
        scale: MultilevelSensorScale?,
        time: LocalDateTime?
    ) : this(type, scales, scale, 0.0, time)
}
