/*
 * Stores one trusted Wi-Fi name as a row in the trusted Wi-Fi table, linked to its hub through the
 * unit_id column.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.utils.HubManager

import nl.qbusict.cupboard.annotation.Column

data class TrustedWifi(
    @Column("name") var name: String,
    @Column("unit_id") var mezzoId: Long = HubManager.requireHub().id
) : DbModel<TrustedWifi>() {

    /**
     * Like the primary constructor's default, this reads the current hub's id from HubManager at
     * construction.
     */
    @Deprecated(message = "For Cupboard DB framework only")
    constructor() : this("", HubManager.requireHub().id)

    override fun getEntityClass() = TrustedWifi::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_TRUSTED_WIFIS

    companion object {
        /**
         * Deletes every row whose unit_id equals mezzoNumber, which is passed to the selection as
         * text.
         */
        fun deleteAll(mezzoNumber: Int) {
            cupboard.delete(
                MezzoContentProvider.CONTENT_URI_TRUSTED_WIFIS,
                "unit_id = ?",
                mezzoNumber.toString()
            )
        }
    }
}
