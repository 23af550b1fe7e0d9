// Stand-in for the maker's absent program-options library (com.ness.programoptions): a small working
// replacement written from its callers in this app.
package com.ness.programoptions.model

enum class ProgramOptionFieldType { TEXT, NUMBER, SWITCH, STRINGS }

enum class ProgramOptionLoadStatus { PENDING, LOADING, LOADED, FAILED }

/**
 * One hub program option as a collection describes it. [values] are the choices of a STRINGS
 * option, whose value is the chosen index.
 */
data class ProgramOptionDefinition(
    val controllerId: Int,
    val controllerUid: String,
    val optionNumber: Int,
    val label: String,
    val type: ProgramOptionFieldType,
    val defaultValue: String? = null,
    val values: List<String> = emptyList(),
    val hint: String? = null,
    val allowSet: Boolean = true,
    val allowClear: Boolean = false,
    val maxLength: Int? = null,
    val sensitive: Boolean = false,
) {
    val number: Int get() = optionNumber
    val title: String get() = label
}

/** A row of the screen: what the hub holds and what the user typed over it. */
data class ProgramOptionFieldState(
    val definition: ProgramOptionDefinition,
    val deviceValue: String? = null,
    val editedValue: String? = null,
    val isEdited: Boolean = false,
    val status: ProgramOptionLoadStatus = ProgramOptionLoadStatus.PENDING,
    val errorMessage: String? = null,
) {
    val displayedValue: String?
        get() = if (isEdited) editedValue else deviceValue
}

/** A submit that stopped part way; [numbers] are the options still to write. */
data class InterruptedOperation(val message: String, val numbers: List<Int>)

data class ProgramOptionsScreenState(
    val fields: List<ProgramOptionFieldState> = emptyList(),
    val collectionStatus: ProgramOptionLoadStatus = ProgramOptionLoadStatus.PENDING,
    val collectionError: String? = null,
    val isSubmitting: Boolean = false,
    val interruptedOperation: InterruptedOperation? = null,
    /** null before any submit, then whether the last one wrote every edited option. */
    val lastSubmitSucceeded: Boolean? = null,
)

/** Brings a value to the form the hub stores, so equal values compare equal. */
object ProgramOptionValueNormalizer {
    fun normalize(definition: ProgramOptionDefinition, value: String?): String? {
        val trimmed = value?.trim() ?: return null
        if (trimmed.isEmpty()) return ""
        return when (definition.type) {
            ProgramOptionFieldType.NUMBER,
            ProgramOptionFieldType.STRINGS -> trimmed.toLongOrNull()?.toString() ?: trimmed
            ProgramOptionFieldType.SWITCH -> if (trimmed == "0" || trimmed.equals("false", true)) "0" else "1"
            ProgramOptionFieldType.TEXT -> trimmed
        }
    }
}
