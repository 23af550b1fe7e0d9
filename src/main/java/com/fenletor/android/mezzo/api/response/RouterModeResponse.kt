/*
 * Carries the router mode with an optional SSID, password and protection, under code 72.
 */
package com.fenletor.android.mezzo.api.response

class RouterModeResponse(
        val ssid: String?,
        val pass: String?,
        val protection: Int?,
        val  routerMode:Int
) : BaseResponse() {
    override fun getCode(): Int {
        return 72
    }

}
