package com.fenletor.mezzo.sharedClient.connection.socket.handlers

import com.fenletor.mezzo.sharedClient.exceptions.io.SocketException

/**
 * BlockingSocket.setTimeout throws only io.SocketException. A negative timeout's
 * IllegalArgumentException is not expected and passes through.
 */
class SetSocketTimeoutExceptionFilter {
    fun expectedException(e: Throwable): Boolean = e is SocketException
}
