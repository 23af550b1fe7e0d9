/*
 * Carries the new Wi-Fi password under response code 3.
 */
package com.fenletor.android.mezzo.api.response

class MezzoWifiSettingsResponse(val newPassword : String) : BaseResponse() {
    override fun getCode(): Int = 3
}
