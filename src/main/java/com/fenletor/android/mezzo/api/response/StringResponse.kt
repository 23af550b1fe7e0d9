package com.fenletor.android.mezzo.api.response

/** A hub answer that is one text, with the hub's result code for it (-1 when it has none). */
class StringResponse(val text: String, val error: Int) : BaseResponse() {
    override fun getCode(): Int = error
}
