package com.fenletor.android.mezzo.feature.notifications

import com.fenletor.android.mezzo.model.NotificationSettings
import kotlinx.coroutines.flow.Flow

/** The notification settings stored for each hub. */
interface INotificationSettingsStorage {
    /** The current hub's settings, again on every change; null while it has none. */
    fun fetchNotificationSettings(): Flow<NotificationSettings?>
    fun getNotificationSettings(hubId: Long): NotificationSettings?
    fun updateNotificationSettings(settings: NotificationSettings)
}
