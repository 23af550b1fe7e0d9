package com.fenletor.android.mezzo.zwaveDetails.model.dto

import com.fenletor.mezzo.configParams.feature.RawConfigParam

enum class ConfigParamType { SINGLE, MULTI }

/** A parameter as parsed from the device's description and value. */
data class ConfigParamDto(
    val number: Int,
    val selectionType: ConfigParamType,
    val variables: List<ConfigParamVariableDto>,
    val name: String,
    val description: String,
    val defaultValue: Long,
    val isCorrect: Boolean,
    val rawConfigParam: RawConfigParam
)

data class ConfigParamVariableDto(
    val id: Long,
    val value: Long,
    val from: Long,
    val to: Long,
    val description: String,
    val isEnabled: Boolean
)

/** The parameter edit screen: the parameter once loaded, and what it waits for. */
data class ConfigParamModel(
    val model: Parameter?,
    val isLoading: Boolean,
    val isWaitingWakeup: Boolean
) {
    data class Parameter(
        val name: String,
        val defaultValue: Long,
        val number: Int,
        val description: String,
        val variables: List<ConfigParamVarModel>,
        val selectionType: ConfigParamType,
        val isCorrect: Boolean
    )
}

/** One variable of a parameter: a range, or a constant when from equals to. */
data class ConfigParamVarModel(
    val id: Long,
    val description: String,
    val from: Long,
    val to: Long,
    val value: Long,
    val isEnabled: Boolean
) {
    val isBinary: Boolean get() = from == to
}
