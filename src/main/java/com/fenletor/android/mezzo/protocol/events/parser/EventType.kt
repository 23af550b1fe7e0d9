/*
 * Sorts a hub event code into the category that the notification settings switch on or off, using
 * fixed ranges of codes. Any code that no range lists becomes UNKNOWN.
 */
package com.fenletor.android.mezzo.protocol.events.parser

/** The category of a hub event code, which the notification settings turn on or off. */
enum class EventType {
    ZONE_SEALED_UNSEALED_EVENT,
    ZONE_ALARMS_RESTORES_EVENT,
    ZONE_OTHER_EVENT,
    ZONE_TEMPER_UNSEALED_NORMAL_EVENT,
    POWER_FAILURE_EVENT,
    BATTERY_FAILURE_EVENT,
    REPORT_FAILURE_EVENT,
    SYSTEM_EVENT,
    AREA_EVENT,
    SYSTEM_OUTPUTS,
    SCENE_EVENT,
    UNKNOWN;

    companion object {
        /**
         * Ranges are inclusive and do not overlap, so branch order does not matter. Codes in the
         * gaps, such as 0x0A to 0x0F and 0x33 to 0xEF, fall through to UNKNOWN: 0x0C gives
         * UNKNOWN, while 0x30 gives AREA_EVENT.
         */
        fun getEventType(code: Int): EventType = when (code) {
            0x00, 0x01 -> ZONE_SEALED_UNSEALED_EVENT
            0x02, 0x03 -> ZONE_ALARMS_RESTORES_EVENT
            in 0x04..0x07 -> ZONE_OTHER_EVENT
            0x08, 0x09 -> ZONE_TEMPER_UNSEALED_NORMAL_EVENT
            0x10, 0x11 -> POWER_FAILURE_EVENT
            0x12, 0x13 -> BATTERY_FAILURE_EVENT
            0x14, 0x15 -> REPORT_FAILURE_EVENT
            in 0x16..0x1F -> SYSTEM_EVENT
            in 0x20..0x30 -> AREA_EVENT
            0x31, 0x32 -> SYSTEM_OUTPUTS
            in 0xF0..0xF2 -> SCENE_EVENT
            else -> UNKNOWN
        }
    }
}
