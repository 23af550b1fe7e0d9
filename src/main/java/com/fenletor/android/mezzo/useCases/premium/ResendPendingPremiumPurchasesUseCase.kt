/*
 * Sends each stored pending store purchase to the backend by its token and product id, then
 * removes it from the database.
 */
package com.fenletor.android.mezzo.useCases.premium

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IPremiumGrantApiRequester
import com.fenletor.android.mezzo.db.provider.abstraction.PendingStorePurchaseDatabase

class ResendPendingPremiumPurchasesUseCase(
    private val apiRequester: IPremiumGrantApiRequester,
    private val database: PendingStorePurchaseDatabase
) {
    fun resendPendingPurchases() {
        database.getPendingPurchases().forEach { db ->
            apiRequester.postPremiumPurchase(db.purchaseToken, db.productId)
            // Deleting only after the post returns means a throw keeps this record and all later
            // ones for the next attempt.
            database.deletePendingPurchase(db.purchaseToken)
        }
    }
}
