package com.fenletor.mezzo.configParams.feature

import com.fenletor.mezzo.configParams.math.log2

class ZwaveConfigParamValidity(
    private val selectionTypeParser: ZwaveConfigParamSelectionTypeParser
) {

    /**
     * Runs on the raw variables. Duplicated variables (same from and to) pass, since the parser
     * drops them afterwards.
     */
    fun validate(rawConfigParam: RawConfigParam): Boolean {
        val size = rawConfigParam.size
        // Without variables there is nothing to choose, so the parameter could never be saved.
        if (size !in VALID_SIZES || rawConfigParam.variables.isEmpty()) {
            return false
        }
        // A value of n bytes is signed, but descriptions often give it unsigned (0..255 for one
        // byte), so both readings fit.
        val min = -(1L shl (size * 8 - 1))
        val max = (1L shl (size * 8)) - 1L
        val rangesFit = rawConfigParam.variables.all {
            min <= it.from && it.from <= it.to && it.to <= max
        }
        if (!rangesFit) {
            return false
        }
        return when (selectionTypeParser.parse(rawConfigParam)) {
            ConfigParamSelectionType.Single -> true
            ConfigParamSelectionType.Multi -> bitRangesAreSeparate(rawConfigParam.variables)
        }
    }

    private fun bitRangesAreSeparate(variables: List<RawConfigParamVariable>): Boolean {
        // A variable holds the bits from its offset up to the highest bit of its to, e.g. from 4,
        // to 12 holds bits 2..3. A binary variable at 0 holds none.
        val bitRanges = variables
            .filterNot { it.from == 0L && it.to == 0L }
            .distinctBy { it.from to it.to }
            .map { log2(it.from)..log2(it.to) }
            .sortedBy { it.first }
        return bitRanges.zipWithNext().all { (lower, upper) -> lower.last < upper.first }
    }

    private companion object {
        val VALID_SIZES = setOf(1, 2, 4)
    }
}
