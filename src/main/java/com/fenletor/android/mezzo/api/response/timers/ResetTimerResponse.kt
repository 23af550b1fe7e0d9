/*
 * A BaseResponse data class holding one number, with getCode fixed at 91.
 */
package com.fenletor.android.mezzo.api.response.timers

import com.fenletor.android.mezzo.api.response.BaseResponse

data class ResetTimerResponse(
    val number: Int
) : BaseResponse() {
    override fun getCode() = 91
}
