/*
 * Converts a raw Z-Wave configuration parameter into editable variables for display, and converts
 * edited variable values back into one numeric parameter value. Both public methods first drop
 * variables that repeat an earlier (from, to) pair, then ask the shared selection type parser
 * whether the parameter is Single or Multi and branch on that answer. In Single mode each variable
 * is an inclusive range, and the whole value belongs to the one variable that contains it. In
 * Multi mode each variable's from acts as a bit offset: values are extracted by shifting and
 * masking, and packed back by multiplying and OR-ing. Only the raw-to-display direction runs the
 * validity check.
 */
package com.fenletor.mezzo.configParams.feature

import com.fenletor.mezzo.configParams.math.log2
import com.fenletor.mezzo.configParams.math.pow

class ZwaveConfigParamParserImpl : ZwaveConfigParamParser {

    /**
     * One parser instance serves both the selection-type branching here and the validity check, so
     * both judge the parameter the same way.
     */
    private val selectionTypeParser: ZwaveConfigParamSelectionTypeParser =
        ZwaveConfigParamSelectionTypeParser()
    private val zwaveConfigParamValidity: ZwaveConfigParamValidity =
        ZwaveConfigParamValidity(selectionTypeParser)

    override fun parseRawConfigParamValue(rawConfigParam: RawConfigParam): ConfigParam {
        // An invalid parameter is shown as non-editable without variables
        if (!zwaveConfigParamValidity.validate(rawConfigParam)) {
            return ConfigParam(
                size = rawConfigParam.size,
                isEditable = false,
                selectionType = ConfigParamSelectionType.Single,
                variables = emptyList()
            )
        }
        // Duplicates are removed only after validation, so the validity check still sees the full
        // raw variable list.
        val fixedParam = withoutDuplicates(rawConfigParam)
        return parseFixedRawConfigParamValue(fixedParam)
    }

    override fun parseConfigParamValues(
        rawConfigParam: RawConfigParam,
        variableValues: List<ConfigParamVariableValue>
    ): ConfigParamValue {
        val fixedParam = withoutDuplicates(rawConfigParam)
        return parseFixedConfigParamValues(fixedParam, variableValues)
    }

    private fun parseFixedRawConfigParamValue(rawConfigParam: RawConfigParam): ConfigParam {
        val selectionType: ConfigParamSelectionType =
            selectionTypeParser.parse(rawConfigParam)
        return when (selectionType) {
            ConfigParamSelectionType.Single -> parseSingleRawConfigParamValue(rawConfigParam)
            ConfigParamSelectionType.Multi -> parseMultiRawConfigParamValue(rawConfigParam)
        }
    }

    private fun parseSingleRawConfigParamValue(param: RawConfigParam): ConfigParam =
        ConfigParam(
            size = param.size,
            isEditable = true,
            selectionType = ConfigParamSelectionType.Single,
            variables = param.variables.map { variable ->
                convertSingle(variable, param.value)
            }
        )

    private fun parseMultiRawConfigParamValue(param: RawConfigParam): ConfigParam =
        ConfigParam(
            size = param.size,
            isEditable = true,
            selectionType = ConfigParamSelectionType.Multi,
            variables = param.variables.filterNot {
                // Binary variables with from 0, meaning from == to == 0, are dropped in Multi mode
                // and never shown.
                isBinary(it) && it.from == 0L
            }.map { variable ->
                convertMulti(variable, param.value)
            }
        )

    private fun convertSingle(
        variable: RawConfigParamVariable,
        paramValue: Long?
    ): ConfigParamVariable {
        if (paramValue == null) {
            return ConfigParamVariable(
                id = variable.id,
                selectedValue = variable.from, // Default
                from = variable.from,
                to = variable.to,
                isEnabled = false,
                description = variable.description
            )
        }

        // Inclusive range check: with from 1 and to 10, a value of 5 is enabled and selected,
        // while 11 leaves the variable disabled and selects from.
        val isEnabled = variable.from <= paramValue && paramValue <= variable.to
        return ConfigParamVariable(
            id = variable.id,
            selectedValue = if (isEnabled) paramValue else variable.from,
            from = variable.from,
            to = variable.to,
            isEnabled = isEnabled,
            description = variable.description
        )
    }

    private fun convertMulti(
        variable: RawConfigParamVariable,
        paramValue: Long?
    ): ConfigParamVariable {
        // A zero offset is treated as 1
        val from = if (variable.from == 0L) 1L else variable.from
        // For from 4: to 12 gives 12 / 4 = 3; to 15 fails the first test, but 16 / 4 - 1 = 3; to
        // 14 matches neither test and stays 14.
        val to = when {
            // Bitwise-filtered enum variable with values ranges
            variable.to % from == 0L -> variable.to / from
            // Bitwise-filtered enum variable "+1"
            (variable.to + 1L) % from == 0L -> ((variable.to + 1L) / from) - 1L
            // Bitwise-filtered enum variable with bitmap value range
            else -> variable.to
        }

        if (paramValue == null) {
            return ConfigParamVariable(
                id = variable.id,
                selectedValue = 1, // Default
                from = 1,
                to = to,
                isEnabled = false,
                description = variable.description
            )
        }
        // Number of bits actually used for encoding the values
        val numberOfFitBits = numberOfFitBitsOf(to)
        // Shifts the variable's bits down to position zero and keeps only the numberOfFitBits low
        // bits, so a zero result means none of this variable's bits are set.
        val shiftedMask = filledByZeros(paramValue shr log2(from), numberOfFitBits)
        val isEnabled = shiftedMask != 0L
        return ConfigParamVariable(
            id = variable.id,
            selectedValue = if (isEnabled) shiftedMask else 1, // Minimum defined as 1 for multi parameters even if not specified
            from = 1,
            to = to,
            isEnabled = isEnabled,
            description = variable.description
        )
    }

    private fun parseFixedConfigParamValues(
        rawConfigParam: RawConfigParam,
        variableValues: List<ConfigParamVariableValue>
    ): ConfigParamValue {
        val selectionType: ConfigParamSelectionType =
            selectionTypeParser.parse(rawConfigParam)
        // Disabled variables are ignored entirely; only enabled ones contribute to the encoded
        // value.
        val enabledVariableValues = variableValues.filter { it.isEnabled }
        return when (selectionType) {
            ConfigParamSelectionType.Single -> getConfigParamValueForSingle(enabledVariableValues)
            ConfigParamSelectionType.Multi -> getConfigParamValueForMulti(
                rawConfigParam,
                enabledVariableValues
            )
        }
    }

    private fun getConfigParamValueForSingle(
        enabledVariables: List<ConfigParamVariableValue>
    ): ConfigParamValue {
        // Throws IllegalArgumentException when zero variables or several variables are enabled.
        require(enabledVariables.size == 1) { "Exactly 1 variable should be enabled" }
        return ConfigParamValue(
            value = enabledVariables.first().value
        )
    }

    private fun getConfigParamValueForMulti(
        rawConfigParam: RawConfigParam,
        enabledVariables: List<ConfigParamVariableValue>
    ): ConfigParamValue {
        // Starts from 0, so an empty list of enabled variables encodes as 0. Each enabled variable
        // ORs in its bits: from 4 with value 3 adds 12, and a binary variable with from 8 adds 8.
        val configParamValue = enabledVariables.fold(0L) { acc, variableValue ->
            val variable = rawConfigParam.variables.firstOrNull {
                it.id == variableValue.id
            } ?: error("No raw variable with id: ${variableValue.id}")
            val from = if (variable.from == 0L) 1L else variable.from
            val maskedValue = when {
                isBinary(variable) -> from
                else -> from * variableValue.value
            }
            acc or maskedValue
        }
        return ConfigParamValue(
            value = configParamValue
        )
    }

    /**
     * A variable is binary when its range holds a single value, so in Multi mode it stands for
     * exactly one flag.
     */
    private fun isBinary(variable: RawConfigParamVariable): Boolean =
        variable.from == variable.to

    private fun withoutDuplicates(rawConfigParam: RawConfigParam): RawConfigParam {
        val uniques =
            mutableSetOf<Pair<Long, Long>>() // from -> to to be able filter using single bool
        // Set.add returns false for a pair it has already seen, so only the first variable with
        // each (from, to) pair is kept, in the original order.
        val filtered = rawConfigParam.variables.filter { uniques.add(it.from to it.to) }
        return rawConfigParam.copy(variables = filtered)
    }

    private fun filledByZeros(value: Long, fromBit: Int): Long =
        // Here we get bitmap with filled 1s
        // for example fromBit = 3
        // 1 -> 2 -> 4 -> 8
        // 8 - 1 is 0b111
        value and (2.pow(fromBit) - 1L)

    /**
     * Returns the smallest bit count whose value span covers numberOfValues, never less than 1:
     * inputs 0, 1 and 2 give 1, 3 and 4 give 2, and 5 gives 3.
     */
    private fun numberOfFitBitsOf(numberOfValues: Long): Int {
        var partialResult = 2L
        var pow = 1
        while (partialResult < numberOfValues) {
            partialResult *= 2
            pow += 1
        }
        return pow
    }
}
