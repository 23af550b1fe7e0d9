/*
 * Declares the core requester's alarm commands, hub search stop and arm status query. The code
 * parameters default to null, so callers can omit them and the implementation then falls back to
 * the hub user code.
 */
package com.fenletor.android.mezzo.api.requester.core

import com.fenletor.android.mezzo.api.response.ArmStatusResponse
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.mezzo_core.utils.ArmType

interface ICoreSocketRequester {
    fun arm(code: String? = null): BaseResponse
    fun disarm(code: String? = null): BaseResponse
    fun panic(): BaseResponse
    fun duress(): BaseResponse
    fun bell(): BaseResponse
    fun fire(): BaseResponse
    fun home(): BaseResponse
    fun medical(): BaseResponse
    fun stopSearchHubDevices(): BaseResponse
    fun arm(type: ArmType, code: String? = null): BaseResponse
    fun armStatus(): ArmStatusResponse
}
