package com.fenletor.android.mezzo.api.response

import com.fenletor.mezzo_core.model.UserWirelessData

/** The wireless devices registered on the hub. */
class WirelessListResponse(val wirelessDataList: MutableList<UserWirelessData>) : BaseResponse() {
    override fun getCode(): Int = 30
}
