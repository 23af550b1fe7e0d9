/*
 * Carries the hub's latitude and longitude, and its code is -1.
 */
package com.fenletor.android.mezzo.api.response

class GetHubLocationResponse(val lat:Double, val lng:Double) : BaseResponse() {
    override fun getCode(): Int = -1
}
