/*
 * Reads and replaces the user's notification settings on the cloud, sending the stored access
 * token in a header. Unlike the requesters that fix their service at construction, this one
 * fetches it from its own CloudServices cache on each call, so a changed cloud URL gives a rebuilt
 * client.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.INotificationsApiRequester
import com.fenletor.android.mezzo.api.response.json.NotificationSettingsJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT

class NotificationsApiRequester : BaseRestApiRequester<NotificationsApiRequester.NotificationsService>(), INotificationsApiRequester {

    /**
     * Owned by this instance; each new NotificationsApiRequester has its own cache.
     */
    private val services = CloudServices(NotificationsService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: NotificationsService get() = services.get(cloudUrl)

    override fun getNotificationSettings(): NotificationSettingsJsonResponse =
        makeRequest(service.get(getAccessToken()), UserActivityType.SPHERE_NOTIFICATION_SETTINGS)

    /**
     * PUT sends the whole settings object back in the type it was read as, not a partial update,
     * and the response is parsed into that same type.
     */
    override fun updateNotificationSettings(settings: NotificationSettingsJsonResponse): NotificationSettingsJsonResponse =
        makeRequest(service.put(getAccessToken(), settings), UserActivityType.SPHERE_NOTIFICATION_SETTINGS)

    interface NotificationsService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/notification_settings")
        fun get(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<NotificationSettingsJsonResponse>

        @Headers(USER_AGENT)
        @PUT("api/$API_VERSION/notification_settings")
        fun put(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body settings: NotificationSettingsJsonResponse): Call<NotificationSettingsJsonResponse>
    }
}
