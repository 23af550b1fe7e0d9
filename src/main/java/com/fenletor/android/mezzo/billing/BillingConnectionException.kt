package com.fenletor.android.mezzo.billing

/**
 * Thrown when the billing connection is unavailable.
 */
internal class BillingConnectionException(message: String) : Exception(message)
