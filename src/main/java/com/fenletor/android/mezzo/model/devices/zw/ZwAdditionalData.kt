package com.fenletor.android.mezzo.model.devices.zw

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import nl.qbusict.cupboard.annotation.Column

/** Additional data the hub reports for a Z-Wave device. */
class ZwAdditionalData : DbModel<ZwAdditionalData>() {
    @Column("deviceId") var deviceId: Long = 0
    @Column("data") var data: String? = null
    @Column("config_params") var configParams: List<ZwConfigParam> = emptyList()
    /** The value each parameter (by number) last reported, null until the device is read. */
    @Column("actual_param_values") var actualParamValues: Map<Int, Int>? = null
    @Column("default_config_params") var defaultConfigParams: List<DefaultConfigParam>? = null

    /** The product as the Z-Wave product database describes it. */
    @Column("description") var description: String = ""
    @Column("inclusion_note") var inclusionNote: String = ""
    @Column("product_name") var productName: String = ""
    @Column("brand_name") var brandName: String = ""
    @Column("product_line") var productLine: String = ""
    @Column("product_code") var productCode: String = ""
    @Column("image_link") var imageLink: String = ""
    @Column("ness_id") var nessId: String = ""

    override fun getEntityClass(): Class<ZwAdditionalData> = ZwAdditionalData::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL
}
