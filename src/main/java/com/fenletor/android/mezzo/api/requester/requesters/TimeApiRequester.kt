/*
 * Fetches the cloud's time record from one GET endpoint, sending the access token and routing the
 * call through makeRequest under the SPHERE_GET_TIME activity.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.api.response.json.time.TimeJsonResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

class TimeApiRequester : BaseRestApiRequester<TimeApiRequester.TimeService>(), ITimeApiRequester {

    /**
     * Fixed at construction, so the service keeps this URL for the requester's life.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: TimeService = CloudServices(TimeService::class.java).get(cloudUrl)

    override fun getTime(): TimeJsonResponse = makeRequest(service.getTime(getAccessToken()), UserActivityType.SPHERE_GET_TIME)

    /**
     * Same call as getTime, so both interface methods reach the one endpoint.
     */
    override fun loadSphereTime(): TimeJsonResponse = getTime()

    interface TimeService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/time")
        fun getTime(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<TimeJsonResponse>
    }
}
