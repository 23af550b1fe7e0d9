/*
 * A BaseResponse with no payload whose getCode always returns 90.
 */
package com.fenletor.android.mezzo.api.response.timers

import com.fenletor.android.mezzo.api.response.BaseResponse

class ResetAllTimersResponse : BaseResponse() {
    override fun getCode() = 90
}
