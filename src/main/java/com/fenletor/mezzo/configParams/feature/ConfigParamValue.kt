package com.fenletor.mezzo.configParams.feature

// The raw value written to the device with the parameter's size.
data class ConfigParamValue(
    val value: Long
)
