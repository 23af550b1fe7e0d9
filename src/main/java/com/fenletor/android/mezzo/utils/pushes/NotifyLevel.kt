package com.fenletor.android.mezzo.utils.pushes

import androidx.core.app.NotificationCompat

/** A notification's priority, as NotificationCompat codes it. */
enum class NotifyLevel(val code: Int) {
    LOW(NotificationCompat.PRIORITY_LOW),
    DEFAULT(NotificationCompat.PRIORITY_DEFAULT),
    HIGH(NotificationCompat.PRIORITY_HIGH),
    MAX(NotificationCompat.PRIORITY_MAX),
}
