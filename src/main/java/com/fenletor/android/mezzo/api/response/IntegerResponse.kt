package com.fenletor.android.mezzo.api.response

/** A hub answer that is one number, tagged with the event code of its kind (-1 when it has none). */
class IntegerResponse(private val code: Int, val value: Int) : BaseResponse() {
    override fun getCode(): Int = code
}
