package com.fenletor.android.mezzo.useCases.premium

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IPremiumGrantApiRequester
import com.fenletor.android.mezzo.db.provider.abstraction.PendingStorePurchaseDatabase

/**
 * Grants premium on the cloud for a store purchase. The purchase is kept as pending first, so a
 * failed post is retried later by ResendPendingPremiumPurchasesUseCase; it is dropped once the
 * cloud has it. Blocks on the cloud and throws its error.
 */
class BuyPremiumUseCase(
    private val apiRequester: IPremiumGrantApiRequester,
    private val database: PendingStorePurchaseDatabase,
) {
    fun buyPremium(purchaseToken: String, planId: String) {
        database.savePendingPurchase(purchaseToken, planId)
        apiRequester.postPremiumPurchase(purchaseToken, planId)
        database.deletePendingPurchase(purchaseToken)
    }
}
