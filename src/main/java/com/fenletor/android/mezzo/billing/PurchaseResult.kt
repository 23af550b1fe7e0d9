package com.fenletor.android.mezzo.billing

/**
 * Result of a purchase operation emitted via
 * [IBillingManager.purchaseResults].
 */
sealed interface PurchaseResult {
    /** Purchase completed successfully. */
    data class Purchased(val purchaseToken: String, val productId: String) : PurchaseResult

    /** User canceled the purchase flow. */
    data object Canceled : PurchaseResult

    /** Purchase is pending. */
    data class Pending(val purchaseToken: String, val productId: String) : PurchaseResult

    /** An error occurred during the purchase flow. */
    data class Error(val message: String) : PurchaseResult
}
