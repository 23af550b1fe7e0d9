/*
 * Asks the cloud for the data needed to connect to one hub, identified by serial number and Wi-Fi
 * name. It makes one authenticated GET, routed through makeRequest under
 * SPHERE_GET_CONNECTION_DATA.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitConnectionApiRequester
import com.fenletor.android.mezzo.api.response.json.ConnectionDataJsonResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

class UnitConnectionApiRequester : BaseRestApiRequester<UnitConnectionApiRequester.ConnectionService>(),
    IUnitConnectionApiRequester {

    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: ConnectionService = CloudServices(ConnectionService::class.java).get(cloudUrl)

    /**
     * The serial fills the {serial} path segment and the SSID goes as the ssid query parameter.
     * For example, serial S1 and SSID Home give unit_devices/S1/connect?ssid=Home under the
     * versioned api prefix.
     */
    override fun getConnectionData(serialNumber: String, ssid: String): ConnectionDataJsonResponse =
        makeRequest(service.getConnectionData(getAccessToken(), serialNumber, ssid), UserActivityType.SPHERE_GET_CONNECTION_DATA)

    interface ConnectionService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/unit_devices/{serial}/connect")
        fun getConnectionData(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("serial") serialNumber: String,
            @Query("ssid") ssid: String,
        ): Call<ConnectionDataJsonResponse>
    }
}
