/*
 * Wraps the nested TwrDevice below, a different class from the package-level TwrDevice.
 */
package com.fenletor.android.mezzo.api.response.json

data class WirelessDeviceJsonResponse(val twrDevice: TwrDevice) : BaseJsonResponse() {
    /**
     * Identifies a device by id, name, number and txid rather than by type and option.
     */
    class TwrDevice(val id: Int, val name: String, val number: Int, val txid: String)
}
