package com.fenletor.android.mezzo.billing

/**
 * Thrown when a product is found but has no valid offer to purchase.
 */
internal class BillingProductUnavailableException(message: String) : Exception(message)
