package com.fenletor.android.mezzo.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

/**
 * Uses the response code when the debug message is empty, so the error text is never blank.
 */
private fun BillingResult.toErrorResult(): PurchaseResult.Error =
    PurchaseResult.Error(debugMessage.ifEmpty { "Billing error code: $responseCode" })

/**
 * Returns the recurring base plan pricing phase, handling multi-phase subscriptions
 * that include trial or intro pricing phases before the base plan.
 * Falls back to the first pricing phase when none recurs infinitely.
 */
internal fun ProductDetails.PricingPhases.recurringBasePrice(): ProductDetails.PricingPhase? =
    pricingPhaseList.firstOrNull { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING }
        ?: pricingPhaseList.firstOrNull()

/**
 * Status 1 and any unlisted code fall through, e.g. 1 gives "UNKNOWN_STATUS_CODE_1".
 */
private fun unfetchedStatusName(status: Int): String = when (status) {
    0 -> "UNKNOWN"
    2 -> "INVALID_PRODUCT_ID_FORMAT"
    3 -> "PRODUCT_NOT_FOUND"
    4 -> "NO_ELIGIBLE_OFFER"
    else -> "UNKNOWN_STATUS_CODE_${status}"
}
