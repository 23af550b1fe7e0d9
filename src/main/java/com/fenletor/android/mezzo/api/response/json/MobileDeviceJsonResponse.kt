/*
 * Holds the id of a mobile device nested under key mobileDevice.
 */
package com.fenletor.android.mezzo.api.response.json

data class MobileDeviceJsonResponse(val mobileDevice: MobileDevice): BaseJsonResponse() {
    data class MobileDevice(val id: String)
}
