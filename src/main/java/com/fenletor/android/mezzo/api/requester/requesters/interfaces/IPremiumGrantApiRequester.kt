/*
 * Public contract for the two premium-grant calls; its implementation, PremiumGrantApiRequester,
 * is internal to the module.
 */
package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

interface IPremiumGrantApiRequester {
    fun addDevicesToPremium(serialNumbers: List<String>): BaseJsonResponse
    fun postPremiumPurchase(purchaseToken: String, productId: String): BaseJsonResponse
}
