package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.NotificationSettingsJsonResponse

/** Which kinds of the current hub's events the cloud pushes to the user. */
interface INotificationsApiRequester {
    fun getNotificationSettings(): NotificationSettingsJsonResponse
    fun updateNotificationSettings(settings: NotificationSettingsJsonResponse): NotificationSettingsJsonResponse
}
