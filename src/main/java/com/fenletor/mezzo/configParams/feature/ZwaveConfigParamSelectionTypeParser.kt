package com.fenletor.mezzo.configParams.feature

class ZwaveConfigParamSelectionTypeParser {

    /**
     * A parameter is a bitmask (Multi) when every variable starts at an offset that is a power of
     * two, e.g. 1, 2, 4..12, 16, and at least three different offsets are used. A binary variable
     * at 0 ("none") sets no bit and is left out. Anything else is a Single choice of value ranges.
     */
    fun parse(rawConfigParam: RawConfigParam): ConfigParamSelectionType {
        val bitVariables = rawConfigParam.variables.filterNot { it.from == 0L && it.to == 0L }
        val isBitmask = bitVariables.all { isPowerOfTwo(it.from) } &&
            bitVariables.map { it.from }.distinct().size >= MIN_MULTI_OFFSETS
        return if (isBitmask) ConfigParamSelectionType.Multi else ConfigParamSelectionType.Single
    }

    private fun isPowerOfTwo(value: Long): Boolean =
        value > 0L && (value and (value - 1L)) == 0L

    private companion object {
        // Options 0, 1 and 2 are far more often a plain enum than two flags. Reading two flags as
        // Single only limits the user to the listed values, while reading an enum as Multi would
        // let the user send sums the device never listed.
        const val MIN_MULTI_OFFSETS = 3
    }
}
