/*
 * Wraps a blocking java.net.Socket, which can be created only through openSocket. It translates
 * the Java exceptions into the project's own IOException, SocketException, SocketTimeoutException
 * and ConnectException types. The streams are obtained once at construction and reused for every
 * send and receive.
 */
package com.fenletor.mezzo.sharedClient.connection.socket

import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.net.SocketFactory
import com.fenletor.mezzo.sharedClient.exceptions.io.IOException

class BlockingSocket @Throws(IOException::class) private constructor(private val jvmSocket: Socket) {
    private val inputStream: InputStream
    private val outputStream: OutputStream

    init {
        try {
            inputStream = jvmSocket.getInputStream()
            outputStream = jvmSocket.getOutputStream()
        } catch (e: java.io.IOException) {
            throw IOException()
        }
    }

    fun send(packet: ByteArray) {
        try {
            outputStream.write(packet)
        } catch (e: java.io.IOException) {
            throw IOException()
        }
    }


    fun close() {
        try {
            jvmSocket.close()
        } catch (e: java.io.IOException) {
            throw IOException()
        }
    }

    /**
     * Reads at most length bytes into buffer starting at index 0 and returns the count, or -1 once
     * the stream has ended. The call blocks until data arrives, the stream ends or the socket
     * timeout expires.
     */
    fun receive(buffer: ByteArray, length: Int): Long {
        return try {
            val received = inputStream.read(buffer, 0, length)
            received.toLong()
        } catch (e: SocketTimeoutException) {
            throw com.fenletor.mezzo.sharedClient.exceptions.SocketTimeoutException(
                "Timeout reading from socket\n${e.message}"
            )
        } catch (e: java.io.IOException) {
            throw IOException()
        }
    }

    fun setTimeout(millis: Int) {
        try {
            jvmSocket.soTimeout = millis
        } catch (e: SocketException) {
            throw com.fenletor.mezzo.sharedClient.exceptions.io.SocketException()
        }
    }


    companion object {
        fun openSocket(endpoint: IpPort): BlockingSocket {
            try {
                val socket = SocketFactory.getDefault()
                    .createSocket(endpoint.ip, endpoint.port)
                return BlockingSocket(socket)
            } catch (e: java.net.ConnectException) {
                throw com.fenletor.mezzo.sharedClient.exceptions.ConnectException(
                    e.message ?: ""
                )
            } catch (e: java.net.SocketException) {
                throw com.fenletor.mezzo.sharedClient.exceptions.io.SocketException(
                    e.message ?: ""
                )
            }
        }
    }
}
