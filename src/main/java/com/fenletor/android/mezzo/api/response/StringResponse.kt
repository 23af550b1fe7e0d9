package com.fenletor.android.mezzo.api.response

/** A hub answer that is one text, tagged with the event code of its kind (-1 when it has none). */
class StringResponse(val value: String, private val code: Int) : BaseResponse() {
    override fun getCode(): Int = code
}
