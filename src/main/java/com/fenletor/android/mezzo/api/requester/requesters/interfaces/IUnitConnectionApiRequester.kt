package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.ConnectionDataJsonResponse

interface IUnitConnectionApiRequester {
    /** How to reach the hub [serialNumber] whose Wi-Fi is [ssid]: its address, token and state. */
    fun getConnectionData(serialNumber: String, ssid: String): ConnectionDataJsonResponse
}
