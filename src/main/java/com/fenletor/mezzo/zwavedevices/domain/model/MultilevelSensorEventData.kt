package com.fenletor.mezzo.zwavedevices.domain.model

/**
 * One multilevel sensor reading: sensor [type] and [scale] codes, the [value], and [timestamp] in
 * epoch seconds.
 */
data class MultilevelSensorEventData(
    val type: Int,
    val scale: Int,
    val value: Float,
    val timestamp: Long,
)
