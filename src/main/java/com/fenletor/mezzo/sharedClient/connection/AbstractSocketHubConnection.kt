/*
 * Holds one blocking socket to a hub address and implements send, close, reconnect and read
 * timeout on it, while receiveMessage and userAddress are left to subclasses. The socket is opened
 * during construction, so a failed connect makes construction throw. Every socket call passes
 * failures through its own filter. Exceptions the filter expects are rethrown as SocketException
 * with the original message, and anything else is rethrown unchanged.
 */
package com.fenletor.mezzo.sharedClient.connection

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.fenletor.mezzo.sharedClient.connection.socket.BlockingSocket
import com.fenletor.mezzo.sharedClient.connection.socket.IpPort
import com.fenletor.mezzo.sharedClient.connection.socket.handlers.CloseSocketExceptionFilter
import com.fenletor.mezzo.sharedClient.connection.socket.handlers.OpenSocketExceptionFilter
import com.fenletor.mezzo.sharedClient.connection.socket.handlers.SetSocketTimeoutExceptionFilter
import com.fenletor.mezzo.sharedClient.connection.socket.handlers.SocketSendExceptionFilter
import com.fenletor.mezzo.sharedClient.exceptions.io.SocketException

abstract class AbstractSocketHubConnection(
    private val address: IpPort
) : IHubConnection {

    companion object {
        const val defaultReadTimeoutMillis = 1000
        private const val sendReceivePacketReconnectRetries: Int = 3
    }

    private val closeFilter = CloseSocketExceptionFilter()
    private val sendFilter = SocketSendExceptionFilter()
    private val openFilter = OpenSocketExceptionFilter()
    private val setTimeoutFilter = SetSocketTimeoutExceptionFilter()

    /**
     * This line comes after the filters because openSocketConnection reads openFilter, and Kotlin
     * runs initializers in declaration order. Moving it above them would reach an uninitialized
     * filter.
     */
    internal var socket: BlockingSocket = openSocketConnection()

    override var readTimeout: Int = defaultReadTimeoutMillis
        set(time) {
            try {
                socket.setTimeout(time)
                // The stored value changes only after the socket accepts it, so a failed call
                // leaves the previous timeout in place.
                field = time
            } catch (e: Throwable) {
                throw if (setTimeoutFilter.expectedException(e)) {
                    SocketException(e.message ?: "")
                } else {
                    e
                }
            }
        }

    init {
        // This runs after socket exists and pushes the default onto it, because the property
        // initializer alone sets the backing field without calling the setter.
        this.readTimeout = defaultReadTimeoutMillis
    }

    override fun close() {
        try {
            Logger.d { "close()" }
            socket.close()
        } catch (e: Throwable) {
            throw if (closeFilter.expectedException(e)) {
                SocketException(e.message ?: "")
            } else {
                e
            }
        }
    }

    override fun sendPacket(packet: ByteArray) {
        try {
            Logger.d { "> ${packet.joinToString(" ")}" }
            socket.send(packet)
        } catch (e: Throwable) {
            throw if (sendFilter.expectedException(e)) {
                SocketException(e.message ?: "")
            } else {
                e
            }
        }
    }

    override fun reconnect() {
        // It tries up to three times. If every attempt fails, the errors are only logged and the
        // method returns normally. Because the catch is for Exception, Errors still propagate.
        for (synchronousTry in 1..sendReceivePacketReconnectRetries) {
            try {
                Logger.d { "Reconnect ($synchronousTry/$sendReceivePacketReconnectRetries)" }
                close()
                socket = openSocketConnection()
                // The self-assignment runs the setter, which copies the stored timeout onto the
                // newly opened socket.
                this.readTimeout = readTimeout
                return
            } catch (e: Exception) {
                Logger.e(e) { "Error, while retry" }
            }
        }
    }

    private fun openSocketConnection(): BlockingSocket {
        return try {
            Logger.d { "openSocketConnection()" }
            BlockingSocket.openSocket(address)
        } catch (e: Throwable) {
            throw if (openFilter.expectedException(e)) {
                SocketException(e.message ?: "")
            } else {
                e
            }
        }
    }
}
