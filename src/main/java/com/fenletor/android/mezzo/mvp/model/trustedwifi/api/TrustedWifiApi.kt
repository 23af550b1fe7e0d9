/*
 * Sends a hub's trusted Wi-Fi list to the cloud as a PATCH of its unit device, keyed by serial
 * number. The Retrofit service is looked up for the configured cloud URL each time it is used. The
 * request goes through the base requester's makeRequest with the user's access token.
 */
package com.fenletor.android.mezzo.mvp.model.trustedwifi.api

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.CloudServices
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path

class TrustedWifiApi : BaseRestApiRequester<TrustedWifiApi.TrustedWifiService>(), ITrustedWifiApi {

    private val services = CloudServices(TrustedWifiService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    /**
     * Read on each access, so a changed cloud URL is used by the next request.
     */
    override val service: TrustedWifiService get() = services.get(cloudUrl)

    /** Replaces the hub's whole trusted list on the cloud. */
    override fun putTrustedSsids(serial: String, ssids: List<String>) {
        // The list is sent whole, so the caller must pass every network the hub should keep, not
        // just the change.
        makeRequest(service.updateTrustedSsids(getAccessToken(), serial, UnitTrustedSsids(TrustedSsids(ssids))),
            UserActivityType.SPHERE_UPDATE_UNIT_DEVICE)
    }

    class TrustedSsids(@SerializedName("home_wifi_ssids") val trustedSsids: List<String>)
    /**
     * Nests the list so the JSON body is {"unit": {"home_wifi_ssids": [...]}}.
     */
    class UnitTrustedSsids(val unit: TrustedSsids)

    interface TrustedWifiService {
        @Headers(USER_AGENT)
        @PATCH("api/$API_VERSION/unit_devices/{serial}")
        fun updateTrustedSsids(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
            @Body request: UnitTrustedSsids,
        ): Call<BaseJsonResponse>
    }
}
