/*
 * Serializable shape of one multilevel sensor event, decoded from each element of the JSON list.
 */
package com.fenletor.mezzo.zwavedevices.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class MultilevelSensorEventJson(
    val scale: Int,
    val value: Float,
    val type: Int,
    val timestamp: Long,
)
