package com.fenletor.mezzo.configParams.feature

/**
 * Built by the parser from a raw variable, whose id is its Int position; the screen keys its
 * controls by Long ids, so the id is widened here.
 */
class ConfigParamVariable(
    id: Int,
    val selectedValue: Long,
    val from: Long,
    val to: Long,
    val isEnabled: Boolean,
    val description: String
) {
    val id: Long = id.toLong()

    val value: Long
        get() = selectedValue

    val name: String
        get() = description
}
