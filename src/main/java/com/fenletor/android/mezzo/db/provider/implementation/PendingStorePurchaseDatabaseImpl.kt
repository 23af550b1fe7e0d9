/*
 * Stores pending store purchases through the app's content provider, using cupboard queries for
 * reads and the content resolver for deletes. Saving looks the token up first, so repeated saves
 * of the same token add no new row.
 */
package com.fenletor.android.mezzo.db.provider.implementation

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.provider.abstraction.PendingStorePurchaseDatabase
import com.fenletor.android.mezzo.mezzoContentResolver
import com.fenletor.android.mezzo.model.PendingStorePurchaseDb

class PendingStorePurchaseDatabaseImpl : PendingStorePurchaseDatabase {
    override fun savePendingPurchase(purchaseToken: String, productId: String) {
        // A token already stored is ignored, so a second save with a different product id keeps
        // the first product id.
        if (findByPurchaseToken(purchaseToken) != null) {
            return
        }
        PendingStorePurchaseDb().apply {
            this.purchaseToken = purchaseToken
            this.productId = productId
        }.saveNewEntity()
    }

    override fun getPendingPurchases(): List<PendingStorePurchaseDb> {
        return cupboard
            .query(MezzoContentProvider.CONTENT_URI_PENDING_STORE_PURCHASE, PendingStorePurchaseDb::class.java)
            .list()
    }

    /**
     * Removes every row whose purchase_token column matches; a token with no row deletes nothing.
     */
    override fun deletePendingPurchase(purchaseToken: String) {
        mezzoContentResolver.delete(
            MezzoContentProvider.CONTENT_URI_PENDING_STORE_PURCHASE,
            "purchase_token = ?",
            arrayOf(purchaseToken)
        )
    }

    private fun findByPurchaseToken(purchaseToken: String): PendingStorePurchaseDb? {
        return cupboard
            .query(MezzoContentProvider.CONTENT_URI_PENDING_STORE_PURCHASE, PendingStorePurchaseDb::class.java)
            .withSelection("purchase_token = ?", purchaseToken)
            .get()
    }
}
