/*
 * Turns timer operations on TimersEndpoint into typed responses. Each method hands
 * makeEndpointRequest three things: a lambda that calls the endpoint and builds the response, an
 * error lambda that passes the MezzoCoreError to throwError with a message naming the timer, and a
 * UserActivityType tag. Apart from getTimers, each response is built from the method's own
 * argument rather than from anything the endpoint returns.
 */
package com.fenletor.android.mezzo.api.requester.timers

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.api.response.timers.GetTimersResponse
import com.fenletor.android.mezzo.api.response.timers.ResetAllTimersResponse
import com.fenletor.android.mezzo.api.response.timers.ResetTimerResponse
import com.fenletor.android.mezzo.api.response.timers.SetTimerResponse
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.timers.TimersEndpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.model.timer.MezzoTimer

class TimersSocketRequester() : BaseRequester(), ITimersSocketRequester {

    /**
     * Returns the same endpoint object that every method below calls directly.
     */
    override fun getEndpoint(): Endpoint = TimersEndpoint

    /**
     * The returned SetTimerResponse wraps the timer that was passed in, not a copy read back from
     * the endpoint.
     */
    override fun setTimer(timer: MezzoTimer): SetTimerResponse {
        return makeEndpointRequest({
            TimersEndpoint.setTimer(timer)
            SetTimerResponse(timer)
        }, { err: MezzoCoreError ->
            throwError(err, "Failed to set timer ${timer.number}")
        }, activity = UserActivityType.SET_TIMER)
    }

    /**
     * The endpoint's result is copied into a List before being wrapped in the response.
     */
    override fun getTimers(): GetTimersResponse {
        return makeEndpointRequest({
            GetTimersResponse(TimersEndpoint.getTimers().toList())
        }, { err: MezzoCoreError ->
            throwError(err, "Failed to get timers")
        }, activity = UserActivityType.GET_TIMERS)
    }

    /**
     * Returns an empty ResetAllTimersResponse once the endpoint call has returned.
     */
    override fun resetAllTimers(): ResetAllTimersResponse {
        return makeEndpointRequest({
            TimersEndpoint.resetAllTimers()
            ResetAllTimersResponse()
        }, { err: MezzoCoreError ->
            throwError(err, "Failed to reset all timers")
        }, activity = UserActivityType.RESET_ALL_TIMERS)
    }

    /**
     * The response carries the number that was requested, so resetting timer 3 yields
     * ResetTimerResponse(3).
     */
    override fun resetTimer(number: Int): ResetTimerResponse {
        return makeEndpointRequest({
            TimersEndpoint.resetTimer(number)
            ResetTimerResponse(number)
        }, { err: MezzoCoreError ->
            throwError(err, "Failed to reset timer $number")
        }, activity = UserActivityType.RESET_TIMER)
    }

    /**
     * Starting and stopping a timer both answer with a bare BaseNotEventResponse that holds no
     * timer data.
     */
    override fun startTimer(number: Int): BaseResponse {
        return makeEndpointRequest({
            TimersEndpoint.startTimer(number)
            BaseNotEventResponse()
        }, { err: MezzoCoreError ->
            throwError(err, "Failed to start timer $number")
        }, activity = UserActivityType.START_TIMER)
    }

    override fun stopTimer(number: Int): BaseResponse {
        return makeEndpointRequest({
            TimersEndpoint.stopTimer(number)
            BaseNotEventResponse()
        }, { err: MezzoCoreError ->
            throwError(err, "Failed to stop timer $number")
        }, activity = UserActivityType.STOP_TIMER)
    }

}
