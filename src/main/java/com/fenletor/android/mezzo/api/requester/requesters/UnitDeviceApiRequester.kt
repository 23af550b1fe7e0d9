/*
 * Wraps the cloud's unit_devices endpoints in blocking calls. Each method builds a Retrofit Call
 * from UnitDevicesService with the access token and passes it to makeRequest with one of three
 * activity types. Calls on one hub take its serial from the caller. In three cases
 * (updateUnitDevice without an id, getHealth and sentFullSyncIsRequiredRequest) it comes instead
 * from the hub HubManager.requireHub returns. List replies arrive in the UnitDevicesJson wrapper
 * and are unwrapped into UnitDevicesListResponse; every other reply is returned as parsed.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.request.PostUnitDeviceRequest
import com.fenletor.android.mezzo.api.request.UpdateUnitDeviceRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.response.UnitDevicesListResponse
import com.fenletor.android.mezzo.api.response.json.AdminExistsJsonResponse
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.CheckWizardJsonResponse
import com.fenletor.android.mezzo.api.response.json.UnitDeviceJsonResponse
import com.fenletor.android.mezzo.api.response.json.UnitDevicesOverviewJsonResponse
import com.fenletor.android.mezzo.api.response.json.UnitHealthResponse
import com.fenletor.android.mezzo.utils.HubManager
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's hubs ("unit devices") on the cloud.
 */
object UnitDeviceApiRequester : BaseRestApiRequester<UnitDeviceApiRequester.UnitDevicesService>(), IUnitDeviceApiRequester {

    /**
     * Created once. The service getter asks it for a service on each access, for the cloud URL
     * current at that call.
     */
    private val services = CloudServices(UnitDevicesService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: UnitDevicesService get() = services.get(cloudUrl)

    /**
     * Retrofit leaves a null query value out of the URL, so this request carries no with_unit_user
     * parameter at all. The next method sends false explicitly.
     */
    override fun getUnitDevicesList(): UnitDevicesListResponse = UnitDevicesListResponse(
        makeRequest(service.getUnitDevices(getAccessToken(), null), UserActivityType.SPHERE_GET_UNIT_DEVICES).unitDevices
    )

    override fun getUnitDeviceWithoutUnitUserList(): UnitDevicesListResponse = UnitDevicesListResponse(
        makeRequest(service.getUnitDevices(getAccessToken(), false), UserActivityType.SPHERE_GET_UNIT_DEVICES).unitDevices
    )

    override fun getUnitDevicesOverview(): UnitDevicesOverviewJsonResponse =
        makeRequest(service.getOverview(getAccessToken()), UserActivityType.SPHERE_GET_UNIT_DEVICES)

    /** Changes the hub the request names, or the current hub. */
    override fun updateUnitDevice(request: UpdateUnitDeviceRequest): UnitDeviceJsonResponse {
        // A non-null request.id wins, so an id of S1 patches unit_devices/S1 whatever hub is
        // current. Only a null id falls back to the current hub's serial.
        val serial = request.id ?: HubManager.requireHub().serial
        return makeRequest(service.updateUnitDevice(getAccessToken(), serial, request), UserActivityType.SPHERE_UPDATE_UNIT_DEVICE)
    }

    override fun postUnitDeviceInfo(request: PostUnitDeviceRequest): UnitDeviceJsonResponse =
        makeRequest(service.postUnitDevice(getAccessToken(), request), UserActivityType.SPHERE_POST_UNIT_DEVICE)

    /**
     * Reads unit_devices/{serial}/admin for the serial given by the caller, not for the current
     * hub.
     */
    override fun getWizardStatus(serialNumber: String): AdminExistsJsonResponse =
        makeRequest(service.getAdminExists(getAccessToken(), serialNumber), UserActivityType.SPHERE_GET_UNIT_DEVICES)

    override fun deleteWizard(serialNumber: String): BaseJsonResponse =
        makeRequest(service.deleteWizard(getAccessToken(), serialNumber), UserActivityType.SPHERE_UPDATE_UNIT_DEVICE)

    /**
     * These two act on the current hub only; callers cannot pass another serial.
     */
    override fun getHealth(): UnitHealthResponse =
        makeRequest(service.getHealth(getAccessToken(), HubManager.requireHub().serial), UserActivityType.SPHERE_GET_UNIT_DEVICES)

    /**
     * A POST with no body to full_sync_required, for the current hub's serial.
     */
    override fun sentFullSyncIsRequiredRequest(): BaseJsonResponse =
        makeRequest(service.fullSyncRequired(getAccessToken(), HubManager.requireHub().serial), UserActivityType.SPHERE_UPDATE_UNIT_DEVICE)

    /**
     * Uses the same provision path as signInProvision. A GET here reads the status, while the POST
     * below sends the pin.
     */
    fun checkWizardProvisionStatus(serialNumber: String): CheckWizardJsonResponse =
        makeRequest(service.getProvisionStatus(getAccessToken(), serialNumber), UserActivityType.SPHERE_GET_UNIT_DEVICES)

    /** Claims a hub provisioned at the factory with the admin's pin [code]. */
    fun signInProvision(serialNumber: String, code: String): UnitDeviceJsonResponse =
        makeRequest(service.signInProvision(getAccessToken(), serialNumber, ProvisionSignIn(code)), UserActivityType.SPHERE_UPDATE_UNIT_DEVICE)

    /**
     * Reply shape of the list endpoint. The list methods above copy its unitDevices into
     * UnitDevicesListResponse and keep nothing else.
     */
    class UnitDevicesJson(val unitDevices: MutableList<UnitDevice>) : BaseJsonResponse()

    /**
     * Body of the provision POST; it carries the code and nothing else.
     */
    class ProvisionSignIn(val code: String)

    /**
     * Retrofit description of the endpoints. Every method sends USER_AGENT and the token header,
     * and per-hub paths put the serial in the {serial} segment.
     */
    interface UnitDevicesService {
        // The with_unit_user query is Boolean?, so getUnitDevicesList can omit it with null while
        // getUnitDeviceWithoutUnitUserList sends false.
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/unit_devices")
        fun getUnitDevices(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Query("with_unit_user") withUnitUser: Boolean?,
        ): Call<UnitDevicesJson>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/unit_devices/overview")
        fun getOverview(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<UnitDevicesOverviewJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/unit_devices")
        fun postUnitDevice(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Body request: PostUnitDeviceRequest,
        ): Call<UnitDeviceJsonResponse>

        @Headers(USER_AGENT)
        @PATCH("api/$API_VERSION/unit_devices/{serial}")
        fun updateUnitDevice(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
            @Body request: UpdateUnitDeviceRequest,
        ): Call<UnitDeviceJsonResponse>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/unit_devices/{serial}/admin")
        fun getAdminExists(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
        ): Call<AdminExistsJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/unit_devices/{serial}/wizard")
        fun deleteWizard(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
        ): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/unit_devices/{serial}/full_sync_required")
        fun fullSyncRequired(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
        ): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/unit_devices/{serial}/health")
        fun getHealth(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
        ): Call<UnitHealthResponse>

        // GET and POST share this path; the verb alone separates reading the provision status from
        // the sign-in.
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/unit_devices/{serial}/provision")
        fun getProvisionStatus(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
        ): Call<CheckWizardJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/unit_devices/{serial}/provision")
        fun signInProvision(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
            @Body request: ProvisionSignIn,
        ): Call<UnitDeviceJsonResponse>
    }
}
