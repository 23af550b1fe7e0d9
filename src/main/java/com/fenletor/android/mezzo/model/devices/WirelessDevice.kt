package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.devices.wireless.WirelessBatteryLevel
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import nl.qbusict.cupboard.annotation.Column

/** A wireless device (zone, sensor, siren) learnt by a hub; number is its zone number. */
class WirelessDevice : Device<WirelessDevice>() {
    @Column("number") var number: Int = 0
    @Column("wireless_type") var wirelessType: WirelessType? = null
    @Column("wireless_option") var wirelessOption: WirelessOption? = null
    @Column("is_detector") var isDetector: Boolean = false
    @Column("is_siren") var isSiren: Boolean = false
    @Column("siren_option") var sirenOption: SirenOptionValue? = null
    @Column("battery_level") var batteryLevel: WirelessBatteryLevel? = null
    @Column("is_sealed") var isSealed: Boolean = true
    @Column("last_event_timestamp") var lastEventTimestamp: Long? = null

    override fun getType(): DeviceType = DeviceType.WIRELESS

    override fun getEntityClass(): Class<WirelessDevice> = WirelessDevice::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES
}
