/*
 * Turns the strings "start" and "stop" into enum values; anything else throws
 * IllegalArgumentException.
 */
package com.fenletor.android.mezzo.api.response.timers.types

import com.fenletor.android.mezzo.api.utils.Deserializer

enum class TimerSphereState {

    STOP, START;

    companion object : Deserializer<TimerSphereState> {
        private const val START_STR: String = "start"
        private const val STOP_STR: String = "stop"

        /**
         * Matching is exact, so "START" is rejected rather than mapped to START.
         */
        override fun getBySpec(spec: String): TimerSphereState {
            return when (spec) {
                START_STR -> START
                STOP_STR -> STOP
                else -> throw IllegalArgumentException("Invalid input string data: $spec")
            }
        }
    }
}
