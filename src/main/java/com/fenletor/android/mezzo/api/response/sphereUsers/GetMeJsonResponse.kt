package com.fenletor.android.mezzo.api.response.sphereUsers

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

/** The cloud's answer about an account: `{"user": {...}}`. */
class GetMeJsonResponse(val user: SphereUser) : BaseJsonResponse() {

    /** The signed-in user, to be stored as the current one. */
    fun toResponse(): GetMeResponse = GetMeResponse(user.apply { isCurrent = true })
}

/** The signed-in user, for [com.fenletor.android.mezzo.api.events.EventProcessing]. */
class GetMeResponse(val user: SphereUser) : BaseResponse() {
    override fun getCode(): Int = 74
}
