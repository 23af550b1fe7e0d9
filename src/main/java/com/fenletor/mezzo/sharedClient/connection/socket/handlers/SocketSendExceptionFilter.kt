/*
 * Tells callers of BlockingSocket.send which failures count as expected.
 */
package com.fenletor.mezzo.sharedClient.connection.socket.handlers

import com.fenletor.mezzo.sharedClient.exceptions.io.IOException

/**
 * BlockingSocket.send throws only io.IOException.
 */
class SocketSendExceptionFilter {
    fun expectedException(e: Throwable): Boolean = e is IOException
}
