package com.fenletor.android.mezzo.api.response

/** Whether the hub counts a Z-Wave node as failed. */
class NodeFailedResponse(val isFailed: Boolean) : BaseResponse() {
    override fun getCode(): Int = 16
}
