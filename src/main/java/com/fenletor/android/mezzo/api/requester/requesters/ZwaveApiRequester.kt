/*
 * Sends the hub's Z-Wave device records to the cloud under zwave_devices/{number} and reads their
 * notifications and colors. Every call returning BaseJsonResponse goes through the private call
 * helper, which fixes the activity type. The notifications and colors reads call makeRequest
 * directly. getFullAddDeviceCompletable chains five requests in one deferred Rx action, reusing
 * three of the public update methods. The service and URL are fixed when the requester is
 * constructed.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.model.ZWaveColors
import com.fenletor.android.mezzo.api.request.zwave.ZWaveCapabilitySphereRequest
import com.fenletor.android.mezzo.api.request.zwave.ZWaveInfoSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.ZWaveSecurityOptionSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.ZWaveSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.ZWaveUpdateRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveCapabilitySphereRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveInfoSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveSecurityOptionSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveSphereRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.response.GetZWaveNotificationsResponse
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.GetZWaveColorsJsonResponse
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import io.reactivex.rxjava3.core.Completable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class ZwaveApiRequester : BaseRestApiRequester<ZwaveApiRequester.ZwaveService>(), IZWaveApiRequester {

    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: ZwaveService = CloudServices(ZwaveService::class.java).get(cloudUrl)

    /**
     * The service returns the Notifications payload, which is wrapped into
     * GetZWaveNotificationsResponse here. Its activity is SPHERE_ZWAVE_NOTIFICATIONS, unlike the
     * device calls.
     */
    override fun getZWaveNotifications(): GetZWaveNotificationsResponse = GetZWaveNotificationsResponse(
        makeRequest(service.getNotifications(getAccessToken()), UserActivityType.SPHERE_ZWAVE_NOTIFICATIONS)
    )

    /**
     * The number read from the request fills the {number} path segment, and the request itself is
     * the PATCH body. updateDeviceInfo and updateDeviceSecurityOption do the same with PUT.
     */
    override fun updateDevice(request: ZWaveUpdateRequest): BaseJsonResponse =
        call(service.updateDevice(getAccessToken(), request.number, request))

    /**
     * The bare icon code is wrapped in IconRequest, so the PUT body is an object holding it in an
     * icon field.
     */
    override fun updateDeviceIcon(deviceNumber: Int, iconCode: Int): BaseJsonResponse =
        call(service.updateIcon(getAccessToken(), deviceNumber, IconRequest(iconCode)))

    override fun updateDeviceInfo(request: ZWaveInfoSphereRequest): BaseJsonResponse =
        call(service.updateInfo(getAccessToken(), request.number, request))

    override fun updateDeviceSecurityOption(request: ZWaveSecurityOptionSphereRequest): BaseJsonResponse =
        call(service.updateSecurityOption(getAccessToken(), request.number, request))

    /**
     * Nothing runs until the Completable is subscribed; then the steps run in order on the
     * subscribing thread. An exception from any step ends the action there, later steps are
     * skipped and the Completable reports the error. Nothing here undoes requests already sent.
     * The add comes first because every later step addresses the device by its number under
     * zwave_devices/{number}.
     */
    override fun getFullAddDeviceCompletable(device: ZWaveDevice): Completable = Completable.fromAction {
        // Converted once and shared by the capabilities and icon calls. The info and
        // security-option requests carry their own number from their converters.
        val number = device.deviceNumber.toInt()
        call(service.addDevice(getAccessToken(), device.toZWaveSphereRequest()))
        updateDeviceInfo(device.toZWaveInfoSphereRequest())
        call(service.updateCapabilities(getAccessToken(), number, device.toZWaveCapabilitySphereRequest()))
        updateDeviceSecurityOption(device.toZWaveSecurityOptionSphereRequest())
        updateDeviceIcon(number, device.iconCode)
    }

    /**
     * toInt keeps the low 32 bits of the Long. A number such as 12L becomes 12; only numbers
     * beyond Int range change.
     */
    override fun getZWaveColors(deviceNumber: Long): GetZWaveColorsJsonResponse =
        makeRequest(service.getColors(getAccessToken(), deviceNumber.toInt()), UserActivityType.SPHERE_ZWAVE_DEVICES)

    override fun setZWaveColors(deviceNumber: Long, colors: ZWaveColors): BaseJsonResponse =
        call(service.setColors(getAccessToken(), deviceNumber.toInt(), ColorsRequest(colors)))

    /** Forgets a device removed from the hub. */
    fun releaseZWaveDevice(deviceNumber: Long): BaseJsonResponse =
        call(service.deleteDevice(getAccessToken(), deviceNumber.toInt()))

    /**
     * Fixes SPHERE_ZWAVE_DEVICES as the activity for every call that returns a BaseJsonResponse.
     */
    private fun call(call: Call<BaseJsonResponse>) = makeRequest(call, UserActivityType.SPHERE_ZWAVE_DEVICES)

    class IconRequest(val icon: Int)

    /**
     * Wraps the colors so the PUT body holds them in a colors field.
     */
    class ColorsRequest(val colors: ZWaveColors)

    /**
     * Retrofit endpoints. All of them send USER_AGENT and the token header, and the per-device
     * ones take the Int device number as the {number} path segment.
     */
    interface ZwaveService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/zwave_notifications")
        fun getNotifications(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<GetZWaveNotificationsResponse.Notifications>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/zwave_devices")
        fun addDevice(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body request: ZWaveSphereRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @PATCH("api/$API_VERSION/zwave_devices/{number}")
        fun updateDevice(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: ZWaveUpdateRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/zwave_devices/{number}")
        fun deleteDevice(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @PUT("api/$API_VERSION/zwave_devices/{number}/icon")
        fun updateIcon(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: IconRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @PUT("api/$API_VERSION/zwave_devices/{number}/info")
        fun updateInfo(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: ZWaveInfoSphereRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @PUT("api/$API_VERSION/zwave_devices/{number}/capabilities")
        fun updateCapabilities(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: ZWaveCapabilitySphereRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @PUT("api/$API_VERSION/zwave_devices/{number}/security_option")
        fun updateSecurityOption(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: ZWaveSecurityOptionSphereRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/zwave_devices/{number}/colors")
        fun getColors(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int): Call<GetZWaveColorsJsonResponse>

        @Headers(USER_AGENT)
        @PUT("api/$API_VERSION/zwave_devices/{number}/colors")
        fun setColors(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: ColorsRequest): Call<BaseJsonResponse>
    }
}
