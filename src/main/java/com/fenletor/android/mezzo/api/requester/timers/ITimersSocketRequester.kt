/*
 * Declares the hub's timer commands: set one from a MezzoTimer, read them all, reset all or one,
 * and start or stop one by number. Each returns a response object.
 */
package com.fenletor.android.mezzo.api.requester.timers

import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.timers.GetTimersResponse
import com.fenletor.android.mezzo.api.response.timers.ResetAllTimersResponse
import com.fenletor.android.mezzo.api.response.timers.ResetTimerResponse
import com.fenletor.android.mezzo.api.response.timers.SetTimerResponse
import com.fenletor.mezzo_core.model.timer.MezzoTimer

/** The hub's timers by number. A failed command throws CommandFailedException. */
interface ITimersSocketRequester {
    fun setTimer(timer: MezzoTimer): SetTimerResponse
    fun getTimers(): GetTimersResponse
    fun resetAllTimers(): ResetAllTimersResponse
    fun resetTimer(number: Int): ResetTimerResponse
    fun startTimer(number: Int): BaseResponse
    fun stopTimer(number: Int): BaseResponse
}
