/*
 * Fetches a place's daylight saving data from the cloud with a GET that carries the access token
 * and the latitude and longitude as query parameters. makeRequest runs the call and records it
 * under the SPHERE_GET_DAYLIGHT_TIME_SAVINGS activity.
 */
package com.fenletor.android.mezzo.api.requester

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.GetDSTRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.CloudServices
import com.fenletor.android.mezzo.api.response.json.DaylightTimeSavingsJsonResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

class DaylightTimeSavingsApiRequester :
    BaseRestApiRequester<DaylightTimeSavingsApiRequester.DaylightTimeSavingsService>(), IDaylightTimeSavingsApiRequester {

    /**
     * The cloud URL is read once, when the requester is built, and the service is bound to that
     * URL.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: DaylightTimeSavingsService = CloudServices(DaylightTimeSavingsService::class.java).get(cloudUrl)

    /**
     * Each call is passed the token that getAccessToken returns at that moment.
     */
    override fun getDaylightTimeSavings(request: GetDSTRequest): DaylightTimeSavingsJsonResponse = makeRequest(
        service.get(getAccessToken(), request.latitude, request.longitude), UserActivityType.SPHERE_GET_DAYLIGHT_TIME_SAVINGS
    )

    interface DaylightTimeSavingsService {
        // Every request of this service carries the user agent header.
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/daylight_time_savings")
        fun get(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Query("latitude") latitude: Double,
            @Query("longitude") longitude: Double,
        ): Call<DaylightTimeSavingsJsonResponse>
    }
}
