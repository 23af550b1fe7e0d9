package com.fenletor.mezzo.configParams.feature

// What the user set for one variable; variableId is the id of the raw variable.
data class ConfigParamVariableValue(
    val variableId: Int,
    val isEnabled: Boolean,
    val value: Long
) {
    val id: Int
        get() = variableId
}
