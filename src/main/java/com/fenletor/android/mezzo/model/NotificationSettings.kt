/*
 * Row of one hub's notification preferences: a hub id, two nullable group flags and non-null
 * category flags, saved and deleted through the DbModel base.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/**
 * Which hub events a hub's user gets push notifications for. The old group flags (zoneEvents,
 * systemEvents) read null as enabled; the categories are on until turned off.
 */
class NotificationSettings : DbModel<NotificationSettings>() {
    /**
     * Hub id this row belongs to; 0 until set.
     */
    @Column("mezzo_id") var mezzoId: Long = 0
    /**
     * A nullable Boolean maps to a column that can hold null, which stays distinct from false.
     */
    @Column("zone_events") var zoneEvents: Boolean? = null
    @Column("system_events") var systemEvents: Boolean? = null
    /**
     * The Column strings fix which stored column each property maps to; renaming a property keeps
     * the mapping, while changing a string changes it.
     */
    @Column("zone_alarms_restores_events") var zoneAlarmsRestoresEvents: Boolean = true
    @Column("zone_temper_events") var zoneTemperEvents: Boolean = true
    @Column("zone_sealed_unsealed_events") var zoneSealedUnsealedEvents: Boolean = true
    @Column("zone_other_events") var zoneOtherEvents: Boolean = true
    @Column("battery_failure_events") var batteryFailureEvents: Boolean = true
    @Column("power_failure_events") var powerFailureEvents: Boolean = true
    @Column("report_failure_events") var reportFailureEvents: Boolean = true
    @Column("other_system_events") var otherSystemEvents: Boolean = true
    @Column("arming_events") var armingEvents: Boolean = true
    @Column("system_outputs") var systemOutputs: Boolean = true
    @Column("scene_activation") var sceneActivation: Boolean = true
    @Column("pills_reminders") var pillsReminders: Boolean = true
    @Column("pir_event_reports") var pirEventReports: Boolean = true

    override fun getEntityClass(): Class<NotificationSettings> = NotificationSettings::class.java

    /**
     * DbModel's updateDb and delete write to this table.
     */
    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_NOTIFICATION_SETTINGS
}
