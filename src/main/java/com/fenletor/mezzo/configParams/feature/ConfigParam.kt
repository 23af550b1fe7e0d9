package com.fenletor.mezzo.configParams.feature

data class ConfigParam(
    val size: Int,
    val isEditable: Boolean,
    val selectionType: ConfigParamSelectionType,
    val variables: List<ConfigParamVariable>
) {
    // The screen's name for isEditable: an incorrect parameter gets no controls.
    val isCorrect: Boolean
        get() = isEditable
}
