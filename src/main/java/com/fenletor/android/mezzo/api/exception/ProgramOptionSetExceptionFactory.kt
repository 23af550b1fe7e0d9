package com.fenletor.android.mezzo.api.exception

import com.fenletor.mezzo_core.endpoint.Endpoint

/**
 * A write that took the whole command timeout timed out; a quicker failure was refused.
 */
object ProgramOptionSetExceptionFactory {
    fun create(elapsedMillis: Long, msg: String): CommandFailedException =
        if (elapsedMillis >= Endpoint.DEFAULT_TIMEOUT_SECONDS * 1000L) ProgramOptionSetTimeoutException(msg)
        else ProgramOptionSetFailedException(msg)
}
