package com.fenletor.android.mezzo.api.response.base

import com.fenletor.android.mezzo.api.response.BaseResponse

/** A changed model together with the patch (the changed fields) that the hub confirmed. */
open class BasePatchResponse<M, P>(private val code: Int, val model: M, val patch: P) : BaseResponse() {
    override fun getCode(): Int = code
}
