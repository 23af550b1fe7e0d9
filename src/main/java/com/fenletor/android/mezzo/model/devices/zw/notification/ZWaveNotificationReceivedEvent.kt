package com.fenletor.android.mezzo.model.devices.zw.notification

/** A notification a Z-Wave device sent, with the time (epoch seconds) it came. */
data class ZWaveNotificationReceivedEvent(
    val notificationType: Int,
    val eventCode: Int,
    val timestamp: Long
) {
    data class Event(val code: Int, val type: ZWaveNotificationEventType)

    fun getEvent(): Event = Event(eventCode, ZWaveNotificationEventType.from(notificationType, eventCode))
}

/** A notification type a Z-Wave device supports, with its events (type = the events' unique code). */
data class ZWaveNotification(val type: Int, val events: List<Event>) {
    data class Event(val code: Int, val type: Int)
}
