/*
 * Runs core calls through makeRequest and turns each answer into a value or a MezzoException. The
 * converted answer rides in a Converted response whose constructor throws on an error, so a
 * failure leaves makeRequest as an exception.
 */
package com.fenletor.android.mezzo.api.requester.basic

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.errors.MezzoErrorMessages
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.requester.exception.MezzoException
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse

class CoreRequester : BaseRequester(), ICoreRequester {

    /**
     * A negative code, e.g. -3, becomes ResultError(-3); zero and positive codes are returned as
     * they are.
     */
    override fun request(activity: UserActivityType, call: (Long) -> Int): Int =
        request(activity, call) { code -> if (code < 0) ResultError(code) else ResultSuccess(code) }

    override fun <T, S> request(activity: UserActivityType, call: (Long) -> T, convert: (T) -> Result<S, *>): S =
        makeRequest(call, { answer -> Converted(convert(answer)) }, activity).value

    /** Carries the converted answer through makeRequest; an error throws there. */
    private class Converted<S>(result: Result<S, *>) : BaseNotEventResponse() {
        /**
         * "Hub error" followed by the code, e.g. "Hub error -3", is passed as the default message.
         */
        val value: S = when (result) {
            is ResultSuccess -> result.value
            is ResultError -> throw MezzoException(result.code, MezzoErrorMessages.create().getErrorMessage(result.code, "Hub error ${result.code}"))
        }
    }
}
