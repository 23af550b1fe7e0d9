package com.fenletor.android.mezzo.utils.pushes

/**
 * What a notification is about. A tag with a fixed id keeps one notification that each post
 * replaces (and cleanNotify removes); the others stack.
 */
enum class NotificationTag(val isUsedFixedId: Boolean) {
    ALARM(false),
    ALERT(false),
    EVENT(false),
    INFO(false),
    GEOFENCE(false),
    REMINDERS(false),
    REMINDER_RESPONSE(false),
    SYNC(true),
    SYNC_SERVICE(true),
    LOCATION_SERVICE(true),
    USER_MANAGEMENT(true),
    ACTIVATION(true),
    FIRMWARE(true),
    BACKUP(true),
    HEALTH(true),
    HEALTH_SMS_STATUS(true),
}
