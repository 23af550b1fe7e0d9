/*
 * Tells callers of BlockingSocket.close which failures are expected; anything else passes through.
 */
package com.fenletor.mezzo.sharedClient.connection.socket.handlers

import com.fenletor.mezzo.sharedClient.exceptions.io.IOException

/**
 * BlockingSocket.close throws only io.IOException.
 */
class CloseSocketExceptionFilter {
    fun expectedException(e: Throwable): Boolean = e is IOException
}
