/*
 * Storage contract for pending store purchases: save by purchase token and product id, list all,
 * delete by token.
 */
package com.fenletor.android.mezzo.db.provider.abstraction

import com.fenletor.android.mezzo.model.PendingStorePurchaseDb

interface PendingStorePurchaseDatabase {
    fun savePendingPurchase(purchaseToken: String, productId: String)
    fun getPendingPurchases(): List<PendingStorePurchaseDb>
    fun deletePendingPurchase(purchaseToken: String)
}
