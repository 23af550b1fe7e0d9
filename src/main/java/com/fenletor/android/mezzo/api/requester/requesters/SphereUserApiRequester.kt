/*
 * Wraps the cloud's account endpoints in blocking calls. Each method builds a Retrofit Call from
 * UsersService and hands it to makeRequest with an activity type, returning the parsed reply.
 * Sign-up, get, delete and the confirmation email send the access token header. The three
 * password_resets calls send no token.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.ChangePasswordByResetCodeRequest
import com.fenletor.android.mezzo.api.request.CheckResetCodeRequest
import com.fenletor.android.mezzo.api.request.ResetPasswordRequest
import com.fenletor.android.mezzo.api.request.SphereUserRequestModel
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.ResetPasswordJsonResponse
import com.fenletor.android.mezzo.api.response.sphereUsers.GetMeJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The cloud accounts: sign-up, the signed-in user, and the password reset by emailed code.
 */
object SphereUserApiRequester : BaseRestApiRequester<SphereUserApiRequester.UsersService>() {

    /**
     * Created once for the object's lifetime. The service getter below asks it for a service on
     * every access, for whatever cloud URL the configuration gives at that moment.
     */
    private val services = CloudServices(UsersService::class.java)

    /**
     * A getter rather than a stored value, so a change of the configured cloud URL is seen by the
     * next request.
     */
    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: UsersService get() = services.get(cloudUrl)

    /** Needs the wizard's client-credentials token. */
    fun signUp(user: SphereUserRequestModel): GetMeJsonResponse =
        makeRequest(service.signUp(getAccessToken(), user), UserActivityType.SPHERE_SIGN_UP)

    fun getMe(): GetMeJsonResponse = makeRequest(service.getMe(getAccessToken()), UserActivityType.SPHERE_GET_ME)

    /** Deletes the signed-in user's cloud account. */
    fun deleteMe(): BaseJsonResponse = makeRequest(service.deleteMe(getAccessToken()), UserActivityType.SPHERE_GET_ME)

    /**
     * Sends no access token header, unlike signUp and getMe. The same holds for the next two
     * calls, whose bodies alone go to the password_resets paths.
     */
    fun resetPassword(request: ResetPasswordRequest): ResetPasswordJsonResponse =
        makeRequest(service.resetPassword(request), UserActivityType.SPHERE_RESET_PASSWORD)

    fun checkResetCode(request: CheckResetCodeRequest): BaseJsonResponse =
        makeRequest(service.checkResetCode(request), UserActivityType.SPHERE_RESET_PASSWORD)

    fun changePasswordByResetCode(request: ChangePasswordByResetCodeRequest): BaseJsonResponse =
        makeRequest(service.changePassword(request), UserActivityType.SPHERE_RESET_PASSWORD)

    fun sendNewConfirmationEmail(): BaseJsonResponse =
        makeRequest(service.sendConfirmationEmail(getAccessToken()), UserActivityType.SPHERE_GET_ME)

    /**
     * Retrofit interface. Each method's annotation gives the HTTP verb and the path under the
     * versioned api prefix. USER_AGENT is added to every call, and a HEADER_ACCESS_TOKEN parameter
     * puts the token into that header.
     */
    interface UsersService {
        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/users")
        fun signUp(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body user: SphereUserRequestModel): Call<GetMeJsonResponse>

        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/users/me")
        fun getMe(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<GetMeJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/users/me")
        fun deleteMe(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/password_resets")
        fun resetPassword(@Body request: ResetPasswordRequest): Call<ResetPasswordJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/password_resets/check")
        fun checkResetCode(@Body request: CheckResetCodeRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/password_resets/password")
        fun changePassword(@Body request: ChangePasswordByResetCodeRequest): Call<BaseJsonResponse>

        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/users/me/confirmation")
        fun sendConfirmationEmail(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<BaseJsonResponse>
    }
}
