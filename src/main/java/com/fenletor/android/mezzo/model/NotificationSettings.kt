package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** Which hub events a hub's user gets push notifications for; null means enabled. */
class NotificationSettings : DbModel<NotificationSettings>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("zone_events") var zoneEvents: Boolean? = null
    @Column("system_events") var systemEvents: Boolean? = null
    @Column("zone_alarms_restores_events") var zoneAlarmsRestoresEvents: Boolean? = null
    @Column("zone_temper_events") var zoneTemperEvents: Boolean? = null
    @Column("zone_sealed_unsealed_events") var zoneSealedUnsealedEvents: Boolean? = null
    @Column("zone_other_events") var zoneOtherEvents: Boolean? = null
    @Column("battery_failure_events") var batteryFailureEvents: Boolean? = null
    @Column("power_failure_events") var powerFailureEvents: Boolean? = null
    @Column("report_failure_events") var reportFailureEvents: Boolean? = null
    @Column("other_system_events") var otherSystemEvents: Boolean? = null

    override fun getEntityClass(): Class<NotificationSettings> = NotificationSettings::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_NOTIFICATION_SETTINGS
}
