/*
 * Database row that stores a pending store purchase as a purchase token and product ID, with its
 * entity class and table URI given through the DbModel overrides.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri

import com.fenletor.android.mezzo.db.MezzoContentProvider

import nl.qbusict.cupboard.annotation.Column

class PendingStorePurchaseDb : DbModel<PendingStorePurchaseDb>() {

    override fun getEntityClass(): Class<PendingStorePurchaseDb> {
        return PendingStorePurchaseDb::class.java
    }

    /**
     * Both fields start as empty strings until set, and each is mapped to the named column.
     */
    @Column("purchase_token")
    var purchaseToken: String = ""

    @Column("product_id")
    var productId: String = ""

    override fun getTableUri(): Uri =MezzoContentProvider.CONTENT_URI_PENDING_STORE_PURCHASE
}
