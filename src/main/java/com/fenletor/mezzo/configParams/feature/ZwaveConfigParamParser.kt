/*
 * Converts a raw parameter into the screen's ConfigParam, and the user's variable choices back
 * into one raw value.
 */
package com.fenletor.mezzo.configParams.feature

interface ZwaveConfigParamParser {

    fun parseRawConfigParamValue(rawConfigParam: RawConfigParam): ConfigParam

    fun parseConfigParamValues(
        rawConfigParam: RawConfigParam,
        variableValues: List<ConfigParamVariableValue>
    ): ConfigParamValue
}
