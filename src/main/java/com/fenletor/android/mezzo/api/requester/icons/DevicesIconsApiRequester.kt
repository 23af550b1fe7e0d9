/*
 * Fetches the icons chosen for the hub's devices from the cloud with the stored access token, and
 * wraps the returned Icons in a GetDevicesIconsResponse.
 */
package com.fenletor.android.mezzo.api.requester.icons

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.CloudServices
import com.fenletor.android.mezzo.api.response.GetDevicesIconsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

class DevicesIconsApiRequester : BaseRestApiRequester<DevicesIconsApiRequester.IconsService>(), IDevicesIconsApiRequester {

    /**
     * Read once when the requester is built, so this instance keeps that URL and its Retrofit
     * service even if the configured cloud URL changes later.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: IconsService = CloudServices(IconsService::class.java).get(cloudUrl)

    override fun getIcons(): GetDevicesIconsResponse =
        GetDevicesIconsResponse(makeRequest(service.getIcons(getAccessToken()), UserActivityType.SPHERE_DEVICES_ICONS))

    interface IconsService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/icons")
        fun getIcons(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<GetDevicesIconsResponse.Icons>
    }
}
