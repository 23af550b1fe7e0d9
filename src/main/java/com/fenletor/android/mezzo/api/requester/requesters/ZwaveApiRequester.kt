package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.response.GetZWaveNotificationsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

class ZwaveApiRequester : BaseRestApiRequester<ZwaveApiRequester.ZwaveService>(), IZWaveApiRequester {

    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: ZwaveService = CloudServices(ZwaveService::class.java).get(cloudUrl)

    override fun getZWaveNotifications(): GetZWaveNotificationsResponse = GetZWaveNotificationsResponse(
        makeRequest(service.getNotifications(getAccessToken()), UserActivityType.SPHERE_ZWAVE_NOTIFICATIONS)
    )

    interface ZwaveService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/zwave_notifications")
        fun getNotifications(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<GetZWaveNotificationsResponse.Notifications>
    }
}
