// Stand-in for the maker's absent program-options library (com.ness.programoptions): a small working
// replacement written from its callers in this app.
package com.ness.programoptions.group

sealed class GroupProgramOptionResult {
    data class ProgramOptionValues(val groupNumber: Int, val values: List<String?>) : GroupProgramOptionResult()
    data class Unsupported(val message: String) : GroupProgramOptionResult()
    data class Failure(val message: String) : GroupProgramOptionResult()
}

enum class GroupProgramOptionParsingPolicy {
    /** Every field of the group must be present; an empty payload is a failure. */
    STRICT_COLLECTION,
}

/**
 * A group program option's payload holds its fields in order, separated by ';'. An empty field is
 * absent (null).
 */
object GroupProgramOptionPayloadParser {
    const val SEPARATOR = ';'

    fun parse(
        groupNumber: Int,
        payload: String,
        policy: GroupProgramOptionParsingPolicy,
    ): GroupProgramOptionResult {
        if (payload.isBlank()) {
            return when (policy) {
                GroupProgramOptionParsingPolicy.STRICT_COLLECTION ->
                    GroupProgramOptionResult.Failure("Empty payload for GPO$groupNumber")
            }
        }
        return GroupProgramOptionResult.ProgramOptionValues(
            groupNumber = groupNumber,
            values = payload.split(SEPARATOR).map { it.ifEmpty { null } },
        )
    }
}
