/*
 * Converts the three trigger-status strings into enum values; any other text, including a
 * different case, throws IllegalArgumentException rather than returning a default.
 */
package com.fenletor.android.mezzo.api.response.timers.types

import com.fenletor.android.mezzo.api.utils.Deserializer

enum class SphereTimerTriggerStatus {

    SUCCESS, PROGRESS, FAILED;

    companion object : Deserializer<SphereTimerTriggerStatus> {
        private const val SUCCESS_STR: String = "success"
        private const val FAILED_STR: String = "failed"
        /**
         * Unlike its neighbours this constant's String type is inferred; it is matched the same
         * way.
         */
        private const val PROGRESS_STR = "progress"

        override fun getBySpec(spec: String): SphereTimerTriggerStatus {
            return when (spec) {
                SUCCESS_STR -> SUCCESS
                PROGRESS_STR -> PROGRESS
                FAILED_STR -> FAILED
                else -> throw IllegalArgumentException("Invalid input string data: $spec")
            }
        }
    }
}
