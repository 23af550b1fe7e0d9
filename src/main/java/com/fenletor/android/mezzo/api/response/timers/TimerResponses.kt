package com.fenletor.android.mezzo.api.response.timers

import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.mezzo_core.model.timer.MezzoTimer

/** A timer written to the hub; it echoes the timer that was sent. */
data class SetTimerResponse(val timer: MezzoTimer) : BaseResponse() {
    override fun getCode() = 92
}

/** Every timer the hub holds. */
data class GetTimersResponse(val timers: List<MezzoTimer>) : BaseResponse() {
    override fun getCode() = 93
}
