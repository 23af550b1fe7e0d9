package com.fenletor.android.mezzo.model.devices.zw

/** A configuration parameter a Z-Wave device documents: its number, size in bytes and values. */
data class ZwConfigParam(
    val number: Int,
    val name: String,
    val description: String,
    val size: Int,
    val defaultValue: Long,
    val values: List<ZwParamValue>
)

/** One documented range of values of a configuration parameter. */
data class ZwParamValue(val from: Long, val to: Long, val description: String)

/** A parameter value the hub sets on a device when it is added. */
data class DefaultConfigParam(val number: Int, val size: Int, val value: Long)
