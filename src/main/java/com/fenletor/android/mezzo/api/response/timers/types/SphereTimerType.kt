/*
 * Maps timer-type strings to enum values, storing each value's wire string on the value itself so
 * lookup and spelling share one source.
 */
package com.fenletor.android.mezzo.api.response.timers.types

import com.fenletor.android.mezzo.api.utils.Deserializer

enum class SphereTimerType(val spec: String) {

    /**
     * "no_timer" parses to INVALID, so the absence of a timer is an accepted value, not an error.
     */
    INVALID("no_timer"), ONE_SHOT("one_shot"), REPEATING("repeating"), RETRIGGERABLE_TIME_OUT("retriggerable");

    companion object : Deserializer<SphereTimerType> {
        override fun getBySpec(spec: String): SphereTimerType {
            return when (spec) {
                INVALID.spec -> INVALID
                ONE_SHOT.spec -> ONE_SHOT
                REPEATING.spec -> REPEATING
                RETRIGGERABLE_TIME_OUT.spec -> RETRIGGERABLE_TIME_OUT
                else -> throw IllegalArgumentException("Invalid input string data: $spec")
            }
        }
    }
}
