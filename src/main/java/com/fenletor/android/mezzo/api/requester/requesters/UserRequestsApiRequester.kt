/*
 * Lists, creates, updates and deletes the user's join requests on the cloud through
 * UserRequestsService. Each call is authenticated with the access token and routed through
 * makeRequest under the single activity SPHERE_USER_REQUESTS. Patch and delete address a request
 * by id in the user_requests/{id} path. Creation posts to the collection path and returns a
 * CreateUserRequestJsonResponse.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.userRequests.PatchUserRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.userRequests.CreateUserRequestJsonResponse
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestListJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The user's requests to join hubs that have an admin already.
 */
object UserRequestsApiRequester : BaseRestApiRequester<UserRequestsApiRequester.UserRequestsService>(),
    IUserRequestsApiRequester {

    /**
     * Created once. The service getter asks it for a service on every access, using the cloud URL
     * configured at that moment.
     */
    private val services = CloudServices(UserRequestsService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: UserRequestsService get() = services.get(cloudUrl)

    override fun getUserRequestList(): UserRequestListJsonResponse =
        makeRequest(service.getAll(getAccessToken()), UserActivityType.SPHERE_USER_REQUESTS)

    /**
     * The id read from the request fills the path, and the whole request is sent as the body as
     * well.
     */
    override fun patchUserRequestStatus(request: PatchUserRequest): BaseJsonResponse =
        makeRequest(service.patch(getAccessToken(), request.id, request), UserActivityType.SPHERE_USER_REQUESTS)

    /**
     * The caller passes the id directly, unlike patch, which reads it from the request.
     */
    override fun deleteUserRequest(requestId: String): BaseJsonResponse =
        makeRequest(service.delete(getAccessToken(), requestId), UserActivityType.SPHERE_USER_REQUESTS)

    /** Asks the admin of hub [serialNumber] to let the user in. */
    fun createUserRequest(serialNumber: String): CreateUserRequestJsonResponse =
        makeRequest(service.create(getAccessToken(), NewUserRequest(serialNumber)), UserActivityType.SPHERE_USER_REQUESTS)

    /**
     * Body of the create call; it carries only the hub serial.
     */
    class NewUserRequest(val serialNumber: String)

    /**
     * Every endpoint sends USER_AGENT and the access token header.
     */
    interface UserRequestsService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/user_requests")
        fun getAll(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<UserRequestListJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/user_requests")
        fun create(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body request: NewUserRequest): Call<CreateUserRequestJsonResponse>

        @Headers(USER_AGENT)
        @PATCH("api/$API_VERSION/user_requests/{id}")
        fun patch(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("id") id: String,
            @Body request: PatchUserRequest,
        ): Call<BaseJsonResponse>

        // Takes the id alone and sends no body.
        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/user_requests/{id}")
        fun delete(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("id") id: String): Call<BaseJsonResponse>
    }
}
