/*
 * Models how premium access was obtained as a closed set of cases, each tied to a
 * PremiumAccessSource; only the complimentary case can switch notifications off.
 */
package com.fenletor.android.mezzo.api.model

sealed interface PremiumAccess {
    val source: PremiumAccessSource
    val isNotificationsEnabled: Boolean get() = true

    object Unknown : PremiumAccess {
        override val source: PremiumAccessSource = PremiumAccessSource.UNKNOWN
    }

    object Subscription : PremiumAccess {
        override val source: PremiumAccessSource = PremiumAccessSource.SUBSCRIPTION
    }

    data class Complimentary(override val isNotificationsEnabled: Boolean) : PremiumAccess {
        override val source: PremiumAccessSource = PremiumAccessSource.DEVICE_COMPLIMENTARY
    }
}
