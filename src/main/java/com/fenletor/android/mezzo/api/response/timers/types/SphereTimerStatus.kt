/*
 * Maps the lowercase status strings found in timer responses onto enum values, acting as this
 * enum's Deserializer. getBySpec compares the input exactly against one private constant per
 * value, so each of the seven values has a single accepted spelling. Any other text, including the
 * same word in a different case, throws IllegalArgumentException instead of falling back to a
 * default.
 */
package com.fenletor.android.mezzo.api.response.timers.types

import com.fenletor.android.mezzo.api.utils.Deserializer

enum class SphereTimerStatus {

    INCOMPLETE, COMMIT_TO_MEZZO, IN_PROGRESS, COMPLETE, NOT_SAVED, DELETING, NOT_DELETED;

    companion object : Deserializer<SphereTimerStatus> {
        private const val INCOMPLETE_STR: String = "incomplete"
        private const val IN_PROGRESS_STR: String = "in_progress"
        private const val COMPLETE_STR: String = "complete"
        private const val COMMIT_TO_MEZZO_STR: String = "commit_to_mezzo"
        private const val NOT_DELETED_STR: String = "not_deleted"
        private const val DELETING_STR: String = "deleting"
        private const val NOT_SAVED_STR: String = "not_saved"

        /**
         * Only exact matches succeed: "Complete" or " complete" with a leading space reaches the
         * throw.
         */
        override fun getBySpec(spec: String): SphereTimerStatus {
            return when (spec) {
                INCOMPLETE_STR -> INCOMPLETE
                IN_PROGRESS_STR -> IN_PROGRESS
                COMPLETE_STR -> COMPLETE
                COMMIT_TO_MEZZO_STR -> COMMIT_TO_MEZZO
                NOT_DELETED_STR -> NOT_DELETED
                DELETING_STR -> DELETING
                NOT_SAVED_STR -> NOT_SAVED
                else -> throw IllegalArgumentException("Invalid input string data: $spec")
            }
        }
    }
}
