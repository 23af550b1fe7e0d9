/*
 * Turns the hub's text value of a group program option into that group's typed response. The value
 * is trimmed and split on ';', and Fields reads each position as text, a number, a 0/non-0 boolean
 * or a flag string. Fields throws IllegalArgumentException when a field is missing or malformed.
 * parseHubResponse catches that error, and the index error of a too-short flag string, and returns
 * a failure response instead of throwing.
 */
package com.fenletor.mezzo.grouppoparser

import com.fenletor.mezzo.grouppoparser.responses.AlarmStatus
import com.fenletor.mezzo.grouppoparser.responses.ArmingStatus
import com.fenletor.mezzo.grouppoparser.responses.GetGroupProgramOptionResponse
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8301Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8302Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8303Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8304Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8306Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8309Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8701Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8702Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOptionFailureResponse

/**
 * Parses the value of a group program option: its fields in order, separated by ';'. Flag fields
 * are strings of '0'/'1', one character a flag. A value that does not fit its group gives
 * ProgramOptionFailureResponse.
 */
class GroupProgramOptionParser {

    fun parseHubResponse(groupProgramOption: GroupProgramOptionsEnum, str: String): GetGroupProgramOptionResponse = try {
        // Only the whole string is trimmed, and fields past the last one read are ignored; for
        // example, "5;a;" gives ["5", "a", ""].
        val f = Fields(groupProgramOption, str.trim().split(SEPARATOR))
        when (groupProgramOption) {
            GroupProgramOptionsEnum.PO8301 -> ProgramOption8301Response(
                f.int(0), f.int(1), f.int(2), f.int(3), f.int(4), f.int(5), f.bool(6), f.bool(7), f.int(8),
                f.int(9), f.int(10), f.int(11), f.int(12), f.int(13), f.int(14), f.int(15), f.text(16), f.text(17)
            )
            GroupProgramOptionsEnum.PO8302 -> ProgramOption8302Response(
                f.text(0), f.text(1), f.int(2), f.text(3), f.text(4), f.text(5), f.text(6), f.bool(7)
            )
            GroupProgramOptionsEnum.PO8303 -> ProgramOption8303Response(
                f.text(0), f.int(1), f.text(2), f.text(3), f.text(4), f.text(5), f.text(6), f.text(7), f.int(8), f.int(9), f.int(10)
            )
            GroupProgramOptionsEnum.PO8304 -> ProgramOption8304Response(
                f.text(0), f.int(1), f.text(2), f.text(3), f.int(4), f.text(5), f.text(6)
            )
            GroupProgramOptionsEnum.PO8306 -> ProgramOption8306Response(
                f.text(0), f.text(1), f.text(2), f.int(3), f.int(4), f.int(5), f.text(6), f.text(7), f.int(8)
            )
            // The third field must exist, but a blank one means there is no IP and becomes null.
            GroupProgramOptionsEnum.PO8309 -> ProgramOption8309Response(f.text(0), f.text(1), f.text(2).ifBlank { null })
            GroupProgramOptionsEnum.PO8701 -> ProgramOption8701Response(f.flags(0))
            // The first flag string needs at least three flags and the second at least one; a
            // shorter string throws IndexOutOfBoundsException, and extra flags are ignored.
            GroupProgramOptionsEnum.PO8702 -> {
                val arming = f.flags(0)
                ProgramOption8702Response(
                    ArmingStatus(arming[0], arming[1], arming[2]), AlarmStatus(f.flags(1)[0]), f.flags(2), f.flags(3)
                )
            }
        }
    } catch (e: IllegalArgumentException) {
        // requireNotNull and require in Fields both throw IllegalArgumentException, so every
        // malformed field ends here.
        ProgramOptionFailureResponse(e)
    } catch (e: IndexOutOfBoundsException) {
        // Rewrapped so the failure names the option and the raw value, as the Fields messages do.
        ProgramOptionFailureResponse(IllegalArgumentException("Too few flags in GPO${groupProgramOption.po}: $str", e))
    }

    private class Fields(val option: GroupProgramOptionsEnum, val values: List<String>) {
        fun text(i: Int): String = requireNotNull(values.getOrNull(i)) { "GPO${option.po} has no field $i: $values" }
        /**
         * Spaces around a number are allowed, so " 12 " reads as 12.
         */
        fun int(i: Int): Int = requireNotNull(text(i).trim().toIntOrNull()) { "GPO${option.po} field $i is not a number: ${text(i)}" }
        /**
         * Any non-zero number is true, for example 2.
         */
        fun bool(i: Int): Boolean = int(i) != 0
        /**
         * "101" gives [true, false, true]; an empty field gives an empty list, and any other
         * character throws.
         */
        fun flags(i: Int): List<Boolean> = text(i).map { c ->
            require(c == '0' || c == '1') { "GPO${option.po} field $i is not a flag string: ${text(i)}" }
            c == '1'
        }
    }

    companion object {
        const val SEPARATOR = ';'
    }
}
