/*
 * Asks the cloud to delete one named category of data per call, all through a single DELETE
 * endpoint whose last path segment names the category. The URL and service are fixed when the
 * requester is constructed.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

class ResetApiRequester : BaseRestApiRequester<ResetApiRequester.ResetService>(), IResetApiRequester {

    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: ResetService = CloudServices(ResetService::class.java).get(cloudUrl)

    override fun resetAll() = reset("all")

    override fun resetEnergy() = reset("energy")

    override fun resetScenes() = reset("scenes")

    override fun resetUsers() = reset("users")

    /**
     * The path segment differs from the method name: wireless devices are reset as twr_devices.
     */
    override fun resetWirelessDevices() = reset("twr_devices")

    override fun resetZWaveDevices() = reset("zwave_devices")

    /**
     * For example, resetScenes sends DELETE api/$API_VERSION/reset/scenes with the access token in
     * a header.
     */
    private fun reset(what: String): BaseJsonResponse =
        makeRequest(service.reset(getAccessToken(), what), UserActivityType.SPHERE_RESET)

    interface ResetService {
        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/reset/{what}")
        fun reset(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("what") what: String): Call<BaseJsonResponse>
    }
}
