package com.fenletor.mezzo.sharedClient.connection.socket.handlers

import com.fenletor.mezzo.sharedClient.exceptions.ConnectException
import com.fenletor.mezzo.sharedClient.exceptions.io.IOException

/**
 * BlockingSocket.openSocket throws ConnectException when the hub refuses, io.SocketException for
 * other socket failures and io.IOException when the streams can't be taken. ConnectException is
 * outside the io branch, so it is named separately.
 */
class OpenSocketExceptionFilter {
    fun expectedException(e: Throwable): Boolean = e is ConnectException || e is IOException
}
