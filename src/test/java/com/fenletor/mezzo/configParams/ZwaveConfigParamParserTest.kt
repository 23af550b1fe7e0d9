/*
 * Tests ZwaveConfigParamParserImpl in both directions. parseRawConfigParamValue turns a
 * RawConfigParam into a ConfigParam with a selection type, variables, enabled flags and a
 * correctness flag. parseConfigParamValues turns a list of per-variable values back into one Long.
 * The save helper joins the two, so a round trip must give back the raw value it started from.
 */
package com.fenletor.mezzo.configParams

import com.fenletor.mezzo.configParams.feature.ConfigParam
import com.fenletor.mezzo.configParams.feature.ConfigParamSelectionType
import com.fenletor.mezzo.configParams.feature.ConfigParamVariableValue
import com.fenletor.mezzo.configParams.feature.RawConfigParam
import com.fenletor.mezzo.configParams.feature.RawConfigParamVariable
import com.fenletor.mezzo.configParams.feature.ZwaveConfigParamParserImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ZwaveConfigParamParserTest {

    private val parser = ZwaveConfigParamParserImpl()

    /**
     * Builds parameter 7 with default 0, size 1 unless given. Each range becomes a variable whose
     * id is its index and whose name is "v" plus that index.
     */
    private fun raw(value: Long?, vararg ranges: Pair<Long, Long>, size: Int = 1) = RawConfigParam(
        number = 7,
        size = size,
        actualValue = value,
        defaultValue = 0,
        variables = ranges.mapIndexed { i, (from, to) ->
            RawConfigParamVariable(id = i, from = from, to = to, name = "v$i")
        }
    )

    // Sends back what the screen shows, as EditParameterUseCase does on save.
    private fun save(rawParam: RawConfigParam, param: ConfigParam): Long =
        parser.parseConfigParamValues(rawParam, param.variables.map {
            // Variable ids come back as Long in the parsed param and are narrowed to Int for the
            // request.
            ConfigParamVariableValue(
                variableId = it.id.toInt(),
                isEnabled = it.isEnabled,
                value = it.value
            )
        }).value

    @Test
    fun `single selection enables the variable whose range holds the value`() {
        // 99 lies only in the range 1..99, so just the second variable is enabled. The one-value
        // ranges show their only value, and the enabled range shows the actual value.
        val rawParam = raw(99, 0L to 0L, 1L to 99L, 255L to 255L)
        val param = parser.parseRawConfigParamValue(rawParam)

        assertEquals(ConfigParamSelectionType.Single, param.selectionType)
        assertEquals(listOf(false, true, false), param.variables.map { it.isEnabled })
        assertEquals(listOf(0L, 99L, 255L), param.variables.map { it.value })
        assertEquals(99L, save(rawParam, param))
    }

    @Test
    fun `multi selection decodes each bit field and encodes the same value back`() {
        // none, bit 0, bit 1, bits 2..3 holding 1..3, bit 4; value = bit 0 + 2 at bits 2..3 + bit 4
        val rawParam = raw(0b11001, 0L to 0L, 1L to 1L, 2L to 2L, 4L to 12L, 16L to 16L)
        // 0b11001 is 25, which is 1 + 8 + 16.
        val param = parser.parseRawConfigParamValue(rawParam)

        assertEquals(ConfigParamSelectionType.Multi, param.selectionType)
        // The 0..0 variable with id 0 does not appear among the multi-selection variables.
        assertEquals(listOf(1L, 2L, 3L, 4L), param.variables.map { it.id })
        // Bit 1 (value 2) is clear in 25, so only that variable is disabled.
        assertEquals(listOf(true, false, true, true), param.variables.map { it.isEnabled })
        // The 4..12 field holds 8, and 8 / 4 = 2.
        assertEquals(2L, param.variables[2].value)
        // Encoding back gives 1 + 2 × 4 + 16 = 25.
        assertEquals(0b11001L, save(rawParam, param))
    }

    @Test
    fun `invalid raw param is not editable and shows no variables`() {
        // Each case breaks one rule, named beside it. For one byte, 256 is rejected above and -129
        // below.
        val invalid = listOf(
            raw(1, 0L to 1L, size = 3),                     // no such size
            raw(1, 0L to 256L),                             // past one byte
            raw(1, -129L to 0L),                            // below one signed byte
            raw(1, 5L to 1L),                               // from above to
            raw(1),                                         // nothing to choose
            raw(1, 1L to 1L, 2L to 2L, 4L to 4L, 2L to 6L)  // bits 1..2 taken twice
        )

        // The raw param's text is the assertion message, so a failure names the case that passed.
        invalid.forEach { rawParam ->
            val param = parser.parseRawConfigParamValue(rawParam)
            assertFalse("$rawParam", param.isCorrect)
            assertTrue("$rawParam", param.variables.isEmpty())
        }
    }

    @Test
    fun `duplicated variables stay editable and are shown once`() {
        // Value 2 with ranges 1, 2, 2 and 4: the second 2..2 (id 2) is dropped and the first is
        // kept. The overlapping 2..6 case above is invalid instead.
        val param = parser.parseRawConfigParamValue(raw(2, 1L to 1L, 2L to 2L, 2L to 2L, 4L to 4L))

        assertTrue(param.isCorrect)
        assertEquals(listOf(0L, 1L, 3L), param.variables.map { it.id })
    }

    @Test
    fun `single selection needs exactly one enabled variable to save`() {
        // The actual value is null; saving builds the value from the given variables only.
        val rawParam = raw(null, 0L to 0L, 1L to 99L)
        // Each flag becomes a value for the variable with the same index, always with value 1.
        fun saveEnabled(vararg enabled: Boolean) = parser.parseConfigParamValues(
            rawParam,
            enabled.mapIndexed { i, on -> ConfigParamVariableValue(i, on, 1) }
        )

        // Two enabled variables, or none, are both refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { saveEnabled(true, true) }
        assertThrows(IllegalArgumentException::class.java) { saveEnabled(false, false) }
    }
}
