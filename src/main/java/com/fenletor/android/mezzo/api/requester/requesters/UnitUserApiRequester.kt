/*
 * Registers a hub admin on the cloud with one authenticated POST, routed through makeRequest under
 * SPHERE_POST_UNIT_ADMIN. The service comes from a CloudServices held by the object, for the cloud
 * URL read at each access.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.PostUnitAdminRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitUserApiRequester
import com.fenletor.android.mezzo.api.response.json.PostUnitAdminJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The users of a hub on the cloud.
 */
object UnitUserApiRequester : BaseRestApiRequester<UnitUserApiRequester.UnitUsersService>(), IUnitUserApiRequester {

    /**
     * Created once and reused by the service getter on every call.
     */
    private val services = CloudServices(UnitUsersService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: UnitUsersService get() = services.get(cloudUrl)

    /**
     * request.unitDeviceId fills the {serial} path segment, and the same request is also sent
     * whole as the body, so the serial appears in both.
     */
    override fun postUnitAdmin(request: PostUnitAdminRequest): PostUnitAdminJsonResponse =
        makeRequest(service.postUnitAdmin(getAccessToken(), request.unitDeviceId, request), UserActivityType.SPHERE_POST_UNIT_ADMIN)

    interface UnitUsersService {
        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/unit_devices/{serial}/unit_admin")
        fun postUnitAdmin(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
            @Body request: PostUnitAdminRequest,
        ): Call<PostUnitAdminJsonResponse>
    }
}
