/*
 * Two cloud requesters that fetch their Retrofit service from a CloudServices cache on each call,
 * so they follow a changed cloud URL. WirelessDeviceApiRequester updates and deletes the cloud's
 * record of a hub wireless device by its number. DevicesDatabaseApiRequester looks up device
 * descriptions by txid or by Z-Wave types. Every call sends the stored access token in a header
 * and is tagged with a user-activity type.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.api.request.WirelessDeviceRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.TwrDevice
import com.fenletor.android.mezzo.api.response.json.TwrInfoResponse
import com.fenletor.android.mezzo.api.response.json.WirelessDeviceJsonResponse
import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/** The cloud's records of the current hub's wireless devices. */
object WirelessDeviceApiRequester : BaseRestApiRequester<WirelessDeviceApiRequester.TwrService>() {

    /**
     * The cached service is rebuilt only when the URL passed to get differs from the last one.
     */
    private val services = CloudServices(TwrService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: TwrService get() = services.get(cloudUrl)

    /**
     * The device number goes into the path and, inside request, into the body as well.
     */
    fun updateWirelessDeviceInfo(request: WirelessDeviceRequest): WirelessDeviceJsonResponse =
        makeRequest(service.update(getAccessToken(), request.number, request), UserActivityType.SPHERE_TWR_DEVICES)

    /** Forgets a device removed from the hub. */
    fun releaseWirelessDevice(number: Int): BaseJsonResponse =
        makeRequest(service.delete(getAccessToken(), number), UserActivityType.SPHERE_TWR_DEVICES)

    interface TwrService {
        @Headers(USER_AGENT)
        @PATCH("api/$API_VERSION/twr_devices/{number}")
        fun update(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int, @Body request: WirelessDeviceRequest): Call<WirelessDeviceJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/twr_devices/{number}")
        fun delete(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("number") number: Int): Call<BaseJsonResponse>
    }
}

/** The cloud's database of the devices the hubs can learn. */
object DevicesDatabaseApiRequester : BaseRestApiRequester<DevicesDatabaseApiRequester.DevicesDatabaseService>(), IDevicesDatabaseApi {

    /**
     * This is its own cache, separate from WirelessDeviceApiRequester's; both use the default
     * withAuth, so their clients are RestClientWithAuth.
     */
    private val services = CloudServices(DevicesDatabaseService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: DevicesDatabaseService get() = services.get(cloudUrl)

    /**
     * A 404 from the cloud is treated as no entry and gives null; any other MezzoApiError is
     * rethrown.
     */
    override fun getDeviceByTxId(txid: String): TwrDevice? = try {
        makeRequest(service.getTwrDevice(getAccessToken(), txid), UserActivityType.SPHERE_DEVICES_DATABASE).device
    } catch (e: MezzoApiError) {
        if (e.eventCode == 404) null else throw e
    }

    /**
     * A device without a generic type sends null, and Retrofit leaves a null query value out, so
     * generic_type is then missing from the URL; the same holds for a null specificType or userId.
     */
    override fun requestZwInfo(device: ZWaveDevice, user: SphereUser): ZwInfoResponse = makeRequest(
        service.getZwaveDevice(getAccessToken(), device.genericType?.code, device.specificType, user.userId),
        UserActivityType.SPHERE_DEVICES_DATABASE,
    )

    interface DevicesDatabaseService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/devices_database/twr_devices/{txid}")
        fun getTwrDevice(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("txid") txid: String): Call<TwrInfoResponse>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/devices_database/zwave_devices")
        fun getZwaveDevice(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Query("generic_type") genericType: Int?,
            @Query("specific_type") specificType: Int?,
            @Query("user_id") userId: Long?,
        ): Call<ZwInfoResponse>
    }
}
