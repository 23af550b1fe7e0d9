package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** A hub's event configuration, as JSON from the cloud. */
class HubEventConfig : DbModel<HubEventConfig>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("config") var config: String? = null

    override fun getEntityClass(): Class<HubEventConfig> = HubEventConfig::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_EVENT_CONFIG
}
