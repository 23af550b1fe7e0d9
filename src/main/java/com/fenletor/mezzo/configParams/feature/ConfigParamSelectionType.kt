package com.fenletor.mezzo.configParams.feature

enum class ConfigParamSelectionType {
    // Exactly one variable is chosen; the value lies in its range.
    Single,

    // Any number of variables is chosen; each one sets its own bits of the value.
    Multi
}
