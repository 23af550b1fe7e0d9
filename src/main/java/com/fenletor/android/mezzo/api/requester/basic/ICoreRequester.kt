package com.fenletor.android.mezzo.api.requester.basic

import com.fenletor.android.mezzo.api.UserActivityType

/**
 * Runs one core call on the current connection's context and records it as user activity. A
 * failure throws MezzoException with the hub's code and the app's message for the hub's code.
 */
interface ICoreRequester {
    /** The call answers a code: negative is the hub's error, anything else is returned. */
    fun request(activity: UserActivityType, call: (Long) -> Int): Int

    fun <T, S> request(activity: UserActivityType, call: (Long) -> T, convert: (T) -> Result<S, *>): S
}
