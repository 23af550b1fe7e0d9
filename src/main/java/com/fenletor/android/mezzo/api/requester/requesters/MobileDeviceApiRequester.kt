/*
 * Registers this phone's push token with the cloud and releases a registration by its id, each
 * call sending the stored access token in a header. The cloud URL and Retrofit service are fixed
 * when the requester is constructed, so a later change of the configured URL does not reach an
 * existing instance.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.MobileDeviceJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * This phone as the cloud knows it: where the cloud sends its push notifications.
 */
class MobileDeviceApiRequester : BaseRestApiRequester<MobileDeviceApiRequester.MobileDevicesService>() {

    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: MobileDevicesService = CloudServices(MobileDevicesService::class.java).get(cloudUrl)

    /**
     * The body carries the push token and the platform, which defaults to android, so the JSON
     * holds both fields.
     */
    fun registerMobileDevice(pushToken: String): MobileDeviceJsonResponse =
        makeRequest(service.register(getAccessToken(), MobileDeviceRequest(pushToken)), UserActivityType.SPHERE_MOBILE_DEVICE)

    /**
     * mobileDeviceId goes into the path of a DELETE; the result is the cloud's plain JSON answer.
     */
    fun releaseMobileDevice(mobileDeviceId: String): BaseJsonResponse =
        makeRequest(service.release(getAccessToken(), mobileDeviceId), UserActivityType.SPHERE_MOBILE_DEVICE)

    class MobileDeviceRequest(val pushToken: String, val platform: String = "android")

    interface MobileDevicesService {
        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/mobile_devices")
        fun register(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body request: MobileDeviceRequest): Call<MobileDeviceJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/mobile_devices/{id}")
        fun release(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("id") id: String): Call<BaseJsonResponse>
    }
}
