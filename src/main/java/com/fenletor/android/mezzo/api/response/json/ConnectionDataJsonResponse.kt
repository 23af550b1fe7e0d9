/*
 * Parses unit device connection data from the key unit_device_connect into a nullable nested
 * object.
 */
package com.fenletor.android.mezzo.api.response.json

import com.google.gson.annotations.SerializedName

data class ConnectionDataJsonResponse(
                              @SerializedName("unit_device_connect")
                              val deviceConnectionData: UnitDeviceConnect?) : BaseJsonResponse() {
    /**
     * All fields except isOnline are nullable; serial and isOnline read the keys serial_number and
     * online.
     */
    data class UnitDeviceConnect(val ip: String?,
                                 val port: Int?,
                                 @SerializedName("serial_number")
                                 val serial: String?,
                                 val ssid: String?,
                                 val unitToken: String?,
                                 @SerializedName("online")
                                 val isOnline: Boolean
    )
}
