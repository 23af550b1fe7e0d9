/*
 * Carries the thirteen notification switches between the cloud's JSON response, the stored
 * NotificationSettings row and the screen. The JSON constructor and toApiModel pass the fields by
 * position, so the two argument lists must stay in the same order. toDbModel also derives the two
 * summary flags that the stored row keeps.
 */
package com.fenletor.android.mezzo.mvi.dto

import com.fenletor.android.mezzo.api.response.json.NotificationSettingsJsonResponse
import com.fenletor.android.mezzo.model.NotificationSettings

/** The notification categories of the current hub's user, in the cloud's order. */
data class NotificationSettingsDto(
    val pillsReminders: Boolean = false,
    val systemOutputsEvents: Boolean = false,
    val sceneActivationEvents: Boolean = false,
    val pirEventReports: Boolean = false,
    val zoneSealedUnsealedEvents: Boolean = false,
    val zoneAlarmsRestoresEvents: Boolean = false,
    val zoneOtherEvents: Boolean = false,
    val zoneTemperEvents: Boolean = false,
    val powerFailureEvents: Boolean = false,
    val batteryFailureEvents: Boolean = false,
    val reportFailureEvents: Boolean = false,
    val otherSystemEvents: Boolean = false,
    val armingEvents: Boolean = false
) {
    /**
     * The mapping is positional: each json field fills the primary constructor parameter at the
     * same place. For example, the fifth field, zoneSealed, fills zoneSealedUnsealedEvents.
     * Reordering either list would silently swap categories.
     */
    constructor(json: NotificationSettingsJsonResponse) : this(
        json.pillsReminders, json.systemOutputs, json.scene, json.pirEvent, json.zoneSealed,
        json.zoneAlarms, json.otherZone, json.zoneTamper, json.powerFailure, json.batteryFailure,
        json.reportFailure, json.otherSystem, json.armingEvents
    )

    /** A stored category left null counts as enabled. */
    constructor(db: NotificationSettings) : this(
        zoneSealedUnsealedEvents = db.zoneSealedUnsealedEvents ?: true,
        zoneAlarmsRestoresEvents = db.zoneAlarmsRestoresEvents ?: true,
        zoneOtherEvents = db.zoneOtherEvents ?: true,
        zoneTemperEvents = db.zoneTemperEvents ?: true,
        powerFailureEvents = db.powerFailureEvents ?: true,
        batteryFailureEvents = db.batteryFailureEvents ?: true,
        reportFailureEvents = db.reportFailureEvents ?: true,
        otherSystemEvents = db.otherSystemEvents ?: true,
        pillsReminders = db.pillsReminders, systemOutputsEvents = db.systemOutputs, sceneActivationEvents = db.sceneActivation,
        pirEventReports = db.pirEventReports, armingEvents = db.armingEvents
    )

    /**
     * The arguments are passed by position in the same order the json constructor reads them. A
     * DTO read from JSON and turned back keeps each value only while these two orders match.
     */
    fun toApiModel(): NotificationSettingsJsonResponse = NotificationSettingsJsonResponse(
        pillsReminders, systemOutputsEvents, sceneActivationEvents, pirEventReports,
        zoneSealedUnsealedEvents, zoneAlarmsRestoresEvents, zoneOtherEvents, zoneTemperEvents,
        powerFailureEvents, batteryFailureEvents, reportFailureEvents, otherSystemEvents, armingEvents
    )

    /**
     * Builds a new row each time. The id is copied as given, null included.
     */
    fun toDbModel(id: Long?, hubId: Long): NotificationSettings = NotificationSettings().also {
        it.id = id
        it.mezzoId = hubId
        // zoneEvents is true when any of the four zone categories is on. For example,
        // zoneOtherEvents alone true gives true, and all four false gives false.
        it.zoneEvents = zoneSealedUnsealedEvents || zoneAlarmsRestoresEvents || zoneOtherEvents || zoneTemperEvents
        // systemEvents summarizes the four system categories in the same way. Pill reminders,
        // outputs, scenes, PIR and arming feed neither summary.
        it.systemEvents = powerFailureEvents || batteryFailureEvents || reportFailureEvents || otherSystemEvents
        it.zoneAlarmsRestoresEvents = zoneAlarmsRestoresEvents
        it.zoneTemperEvents = zoneTemperEvents
        it.zoneSealedUnsealedEvents = zoneSealedUnsealedEvents
        it.zoneOtherEvents = zoneOtherEvents
        it.batteryFailureEvents = batteryFailureEvents
        it.powerFailureEvents = powerFailureEvents
        it.reportFailureEvents = reportFailureEvents
        it.otherSystemEvents = otherSystemEvents
        it.pillsReminders = pillsReminders
        it.systemOutputs = systemOutputsEvents
        it.sceneActivation = sceneActivationEvents
        it.pirEventReports = pirEventReports
        it.armingEvents = armingEvents
    }
}
