package com.fenletor.mezzo.configParams.feature

data class RawConfigParam(
    val number: Int,
    val size: Int,
    val actualValue: Long?,
    val defaultValue: Long,
    val variables: List<RawConfigParamVariable>
) {
    // The value the device reported, null when it has not reported one.
    val value: Long?
        get() = actualValue
}
