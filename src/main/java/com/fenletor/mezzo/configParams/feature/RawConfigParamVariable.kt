package com.fenletor.mezzo.configParams.feature

// One range of a parameter's description, from and to inclusive.
data class RawConfigParamVariable(
    val id: Int,
    val from: Long,
    val to: Long,
    val name: String
) {
    val description: String
        get() = name
}
