package com.fenletor.android.mezzo.billing

/** Pricing details of the subscription. */
data class SubscriptionDetails(
    val formattedPrice: String,
)
