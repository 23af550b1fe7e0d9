package com.fenletor.android.mezzo.api.response.base

import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.mezzo_core.model.zw.ZwaveData

/** What the hub knows of one Z-Wave node. */
data class ZWaveDescriptionResponse(val data: ZwaveData) : BaseResponse() {
    override fun getCode(): Int = 12
}
