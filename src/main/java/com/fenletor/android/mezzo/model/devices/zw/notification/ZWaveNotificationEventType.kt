package com.fenletor.android.mezzo.model.devices.zw.notification

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext

/**
 * The Z-Wave notification events the app tells apart: the notification type (6 access control,
 * 7 home security) and the event code within it. uniqueCode joins the two.
 */
enum class ZWaveNotificationEventType(val notificationType: Int, val eventCode: Int, @StringRes val nameRes: Int) {
    TAMPERING_PRODUCT_COVER_REMOVED(7, 3, R.string.zwave_notification_event_cover_removed),
    TAMPERING_INVALID_CODE(7, 4, R.string.zwave_notification_event_invalid_code),
    MOTION_DETECTION_LOCATION_PROVIDED(7, 7, R.string.zwave_notification_event_motion_location),
    MOTION_DETECTION(7, 8, R.string.zwave_notification_event_motion),
    WINDOW_DOOR_IS_OPEN(6, 22, R.string.zwave_notification_event_open),
    WINDOW_DOOR_IS_CLOSED(6, 23, R.string.zwave_notification_event_closed),
    UNKNOWN(0, 0, R.string.zwave_notification_event_unknown);

    val uniqueCode: Int get() = notificationType * 256 + eventCode

    companion object {
        @JvmStatic
        fun from(notificationType: Int, eventCode: Int): ZWaveNotificationEventType =
            entries.firstOrNull { it.notificationType == notificationType && it.eventCode == eventCode } ?: UNKNOWN

        @JvmStatic
        fun fromUniqueCode(uniqueCode: Int): ZWaveNotificationEventType =
            entries.firstOrNull { it.uniqueCode == uniqueCode } ?: UNKNOWN
    }
}

/** The name of the event with this unique code. */
fun getEventName(type: Int): String = appContext.getString(ZWaveNotificationEventType.fromUniqueCode(type).nameRes)
