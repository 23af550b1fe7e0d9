/*
 * Requests, refreshes, exchanges and revokes the cloud's OAuth tokens through one Retrofit
 * service. The service is fetched from a CloudServices cache on every call, so a changed cloud URL
 * gives a freshly built client. Because withAuth is false, that cache builds a plain RestClient.
 * The token grants all post to oauth/token and differ only in grant type and in which optional
 * query parameters are filled.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.AuthTokenRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.response.json.AuthTokenJsonResponse
import com.fenletor.android.mezzo.model.SecureData
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * OAuth tokens of the cloud. Each token pair received is stored in [SecureData], where the REST
 * clients and the Ktor client read it.
 */
object AuthApiRequester : BaseRestApiRequester<AuthApiRequester.AuthService>() {

    /**
     * spec is the value sent as the scope query parameter.
     */
    enum class Scopes(val spec: String) {
        USER("user"),
        WIZARD("wizard"),
    }

    private val services = CloudServices(AuthService::class.java, withAuth = false)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: AuthService get() = services.get(cloudUrl)

    /**
     * These are getters, so the client id and secret are read from configurationProvider on each
     * request.
     */
    private val clientId get() = configurationProvider.getClientId()
    private val clientSecret get() = configurationProvider.getClientSecret()

    /**
     * Sends grant type password with the user's name and password; refresh_token stays null, so
     * Retrofit leaves it out of the query.
     */
    fun authByPassword(request: AuthTokenRequest): AuthTokenJsonResponse = storeTokens(
        makeRequest(
            service.token("password", clientId, clientSecret, request.scope.spec, username = request.username, password = request.password),
            UserActivityType.SPHERE_AUTH
        )
    )

    /** A token of the app itself, e.g. for the sign-up wizard; the user's scope when [scopes] is null. */
    fun authByClientCredentials(scopes: Scopes?): AuthTokenJsonResponse = storeTokens(
        makeRequest(
            service.token("client_credentials", clientId, clientSecret, (scopes ?: Scopes.USER).spec),
            UserActivityType.SPHERE_AUTH
        )
    )

    @JvmStatic
    fun refreshAuthToken(refreshToken: String): AuthTokenJsonResponse = storeTokens(
        makeRequest(
            service.token("refresh_token", clientId, clientSecret, null, refreshToken = refreshToken),
            UserActivityType.SPHERE_REFRESH_TOKEN
        )
    )

    /** Trades the user's token for one that also works for the hub [serialNumber]. */
    fun useUnitDevice(serialNumber: String): AuthTokenJsonResponse = storeTokens(
        makeRequest(service.useUnitDevice(getAccessToken(), serialNumber), UserActivityType.SPHERE_AUTH)
    )

    /** Revokes the stored access token on the cloud and forgets the stored tokens. */
    fun revokeAccessToken() {
        // Tokens are cleared only after this call returns; if makeRequest throws, the stored
        // tokens stay as they were.
        makeRequest(service.revoke(getAccessToken(), clientId, clientSecret), UserActivityType.SPHERE_AUTH)
        SecureData.instance.accessToken = null
        SecureData.instance.refreshToken = null
        SecureData.instance.updateDb()
    }

    /**
     * Overwrites both stored tokens with the response values and persists them with updateDb
     * before returning the same response.
     */
    private fun storeTokens(tokens: AuthTokenJsonResponse): AuthTokenJsonResponse {
        SecureData.instance.accessToken = tokens.accessToken
        SecureData.instance.refreshToken = tokens.refreshToken
        SecureData.instance.updateDb()
        return tokens
    }

    interface AuthService {
        @Headers(USER_AGENT)
        @POST("oauth/token")
        fun token(
            @Query("grant_type") grantType: String,
            @Query("client_id") clientId: String,
            @Query("client_secret") clientSecret: String,
            @Query("scope") scope: String?,
            @Query("username") username: String? = null,
            @Query("password") password: String? = null,
            @Query("refresh_token") refreshToken: String? = null,
        ): Call<AuthTokenJsonResponse>

        @Headers(USER_AGENT)
        @POST("oauth/revoke")
        fun revoke(
            @Query("token") token: String,
            @Query("client_id") clientId: String,
            @Query("client_secret") clientSecret: String,
        ): Call<BaseJsonResponse>

        /**
         * Sends the current access token in the header and the hub serial in the path; the
         * response tokens then replace the stored ones through storeTokens.
         */
        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/unit_devices/{serial}/use")
        fun useUnitDevice(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
        ): Call<AuthTokenJsonResponse>
    }
}
