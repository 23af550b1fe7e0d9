/*
 * Database row that mirrors PremiumGrant, holding the active flag, the device limit and the linked
 * devices, each mapped to a named column, with its entity class and table URI given through the
 * DbModel overrides.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri

import com.fenletor.android.mezzo.db.MezzoContentProvider

import nl.qbusict.cupboard.annotation.Column

class PremiumGrantDb : DbModel<PremiumGrantDb>() {
    @Column("is_active")
    var isActive: Boolean = false

    @Column("devices_limit")
    var deviceLimit: Int = 0

    @Column("linked_devices")
    var devices: List<PremiumGrant.UnitDevice> = listOf()

    override fun getEntityClass(): Class<PremiumGrantDb> {
        return PremiumGrantDb::class.java
    }

    override fun getTableUri(): Uri =MezzoContentProvider.CONTENT_URI_PREMIUM_GRANT
}
