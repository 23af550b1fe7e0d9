package com.fenletor.android.mezzo.api.response

import java.util.Date

/** The hub's clock: [date], and the hub's offset from UTC in hours (0 when the hub has none). */
class DateTimeResponse(val date: Date, val offset: Double) : BaseResponse() {
    override fun getCode(): Int = 60
}
