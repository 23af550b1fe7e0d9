/*
 * Holds endpoint settings parsed from a JSON response and builds the app's Endpoint model from
 * them by passing each field to Endpoint's constructor in declaration order.
 */
package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.model.Endpoint

data class EndpointResponse(
    val name: String,
    val apiUrl: String,
    val adminUrl: String,
    val webUrl: String,
    val unitUrl: String,
    val unitTcpIp: String,
    val unitTcpPort: Int,
    val unitUdpIp: String,
    val unitUdpPort: Int,
    val unitTcpDomain: String,
    val unitUdpDomain: String,
    val unitWebSocket: String,
    val cloudWebSocket: String,
    val clientId: String,
    val secret: String
): BaseJsonResponse() {

    /**
     * All fifteen values go in by position, so this order must match Endpoint's constructor;
     * swapping two String parameters there would still compile but mix up the values.
     */
    fun convertToEndpoint() : Endpoint {
        return Endpoint(name, apiUrl, adminUrl, webUrl, unitUrl, unitTcpIp, unitTcpPort,
            unitUdpIp, unitUdpPort, unitTcpDomain, unitUdpDomain, unitWebSocket, cloudWebSocket, clientId, secret)
    }

}
