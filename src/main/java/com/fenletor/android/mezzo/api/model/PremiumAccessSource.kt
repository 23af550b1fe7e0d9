/*
 * Maps premium access sources to and from their API strings.
 */
package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.api.utils.Deserializer

enum class PremiumAccessSource(val apiSpec: String) {
    UNKNOWN("unknown"),
    SUBSCRIPTION("subscription"),
    DEVICE_COMPLIMENTARY("device_complimentary");

    companion object: Deserializer<PremiumAccessSource> {
        /**
         * Exact, case-sensitive match over entries; any unrecognised spec, such as "Subscription",
         * yields UNKNOWN instead of throwing.
         */
        override fun getBySpec(spec: String): PremiumAccessSource =
            PremiumAccessSource
                .entries
                .firstOrNull { it.apiSpec == spec } ?: UNKNOWN
    }
}
