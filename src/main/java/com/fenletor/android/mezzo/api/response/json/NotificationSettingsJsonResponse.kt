/*
 * Immutable holder of thirteen separate Boolean notification toggles, each non-null, with no rule
 * linking one flag to another.
 */
package com.fenletor.android.mezzo.api.response.json

/**
 * Not a data class, so no field-based equals, copy or component functions are generated.
 */
class NotificationSettingsJsonResponse(
        val pillsReminders : Boolean,
        val systemOutputs : Boolean,
        val scene : Boolean,
        val pirEvent : Boolean,
        val zoneSealed : Boolean,
        val zoneAlarms : Boolean,
        val otherZone : Boolean,
        val zoneTamper : Boolean,
        val powerFailure : Boolean,
        val batteryFailure : Boolean,
        val reportFailure : Boolean,
        val otherSystem : Boolean,
        val armingEvents : Boolean
) : BaseJsonResponse()
