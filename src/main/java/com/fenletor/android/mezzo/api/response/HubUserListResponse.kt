package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.model.devices.HubUser

/** The users the hub knows. */
class HubUserListResponse(val hubUsers: List<HubUser>) : BaseResponse() {
    override fun getCode(): Int = 40
}
