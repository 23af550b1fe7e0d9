package com.fenletor.android.mezzo.api.response.base

import com.fenletor.android.mezzo.api.response.BaseResponse

/**
 * The answer of a command that reports only success, with no event of its own.
 */
open class BaseNotEventResponse : BaseResponse() {
    override fun getCode(): Int = NO_EVENT_CODE

    companion object {
        const val NO_EVENT_CODE = 0
    }
}
