// Stand-in for the maker's absent program-options library (com.ness.programoptions): a small working
// replacement written from its callers in this app.
package com.ness.programoptions.domain

import com.ness.programoptions.group.GroupProgramOptionResult
import com.ness.programoptions.model.ProgramOptionDefinition
import com.ness.programoptions.model.ProgramOptionFieldType

sealed class ProgramOptionDeviceResult {
    data class Value(val value: String) : ProgramOptionDeviceResult()
    data class Failure(val message: String) : ProgramOptionDeviceResult()
}

/** How the store reads and writes the hub's program options. */
interface ProgramOptionDeviceTransport {
    suspend fun get(number: Int): ProgramOptionDeviceResult
    suspend fun getGroup(number: Int): GroupProgramOptionResult
    suspend fun set(number: Int, value: String): ProgramOptionDeviceResult
}

data class ProgramOptionValidation(val isValid: Boolean, val message: String?)

/** Checks a value against its definition before it is written to the hub. */
object ProgramOptionValidator {
    fun validate(definition: ProgramOptionDefinition, value: String?): ProgramOptionValidation {
        val text = value?.trim().orEmpty()
        if (text.isEmpty()) {
            return if (definition.allowClear) ok() else error("A value is required")
        }
        definition.maxLength?.let { max ->
            if (text.length > max) return error("At most $max characters")
        }
        return when (definition.type) {
            ProgramOptionFieldType.TEXT -> ok()
            ProgramOptionFieldType.NUMBER ->
                if (text.toLongOrNull() != null) ok() else error("Enter a number")
            ProgramOptionFieldType.SWITCH ->
                if (text == "0" || text == "1") ok() else error("Enter 0 or 1")
            ProgramOptionFieldType.STRINGS ->
                if (text.toIntOrNull()?.let { it in definition.values.indices } == true) ok()
                else error("Choose one of the values")
        }
    }

    private fun ok() = ProgramOptionValidation(true, null)
    private fun error(message: String) = ProgramOptionValidation(false, message)
}
