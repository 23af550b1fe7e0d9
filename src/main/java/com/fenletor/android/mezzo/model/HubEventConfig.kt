package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.utils.NessDeviceType
import com.google.gson.JsonObject
import nl.qbusict.cupboard.annotation.Column

/** The cloud's rules for decoding hub events, one row per kind of hub ([nessDeviceType]). */
class HubEventConfig(
    @field:Column("version") var version: Int = 0,
    @field:Column("config") var config: JsonObject? = null,
    @field:Column("ness_device_type") var nessDeviceType: NessDeviceType? = null,
) : DbModel<HubEventConfig>() {

    override fun getEntityClass(): Class<HubEventConfig> = HubEventConfig::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_EVENT_CONFIG
}
