// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.unit

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

/** The cloud relay: a web socket carrying the hub's packets as binary messages. */
interface ISocketConnection {
    interface TransitListener {
        fun onInputPacket(transit: ByteArray)
    }

    interface CloseListener {
        fun onClosed()
    }

    /** Opens the socket to url with the unit token; true once it is open. */
    fun connect(url: String, token: String, transitListener: TransitListener, closeListener: CloseListener): Boolean
    fun sendPacket(packet: ByteArray)
    fun disconnect()
}

/**
 * timeoutSeconds bounds the opening; every keepAliveSeconds an empty binary message keeps the
 * relay open.
 */
class SocketConnection(
    private val timeoutSeconds: Long,
    private val keepAliveSeconds: Long,
    private val scheduler: IScheduler
) : ISocketConnection {

    /** Runs delayed and periodic work (delays in milliseconds). */
    interface IScheduler {
        fun schedule(function: () -> Unit, delay: Long)
        fun schedulePeriodic(function: () -> Unit, delay: Long, interval: Long)
        fun clear()
    }

    @Volatile
    private var webSocket: WebSocket? = null

    override fun connect(url: String, token: String, transitListener: ISocketConnection.TransitListener, closeListener: ISocketConnection.CloseListener): Boolean {
        val opened = CountDownLatch(1)
        var isOpen = false
        val client = OkHttpClient.Builder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS).build()
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token").build()
        val socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                isOpen = true
                opened.countDown()
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                if (bytes.size > 0) transitListener.onInputPacket(bytes.toByteArray())
            }

            /** The cloud ended the relay: the close is answered, so it completes at once. */
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed()

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed()

            private fun closed() {
                opened.countDown()
                if (isOpen) {
                    isOpen = false
                    scheduler.clear()
                    closeListener.onClosed()
                }
            }
        })
        opened.await(timeoutSeconds, TimeUnit.SECONDS)
        if (!isOpen) {
            socket.cancel()
            return false
        }
        webSocket = socket
        val interval = TimeUnit.SECONDS.toMillis(keepAliveSeconds)
        scheduler.schedulePeriodic({ webSocket?.send(ByteString.EMPTY) }, interval, interval)
        return true
    }

    override fun sendPacket(packet: ByteArray) {
        webSocket?.send(packet.toByteString())
    }

    override fun disconnect() {
        scheduler.clear()
        webSocket?.close(1000, null)
        webSocket = null
    }
}

fun createSocketConnection(timeoutSeconds: Long, keepAliveSeconds: Long, scheduler: SocketConnection.IScheduler): ISocketConnection =
    SocketConnection(timeoutSeconds, keepAliveSeconds, scheduler)
