// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core

import android.content.Context
import com.fenletor.mezzo.sharedClient.connection.HubSocketConnection
import com.fenletor.mezzo.sharedClient.connection.IHubConnection
import com.fenletor.mezzo.sharedClient.connection.socket.IpPort
import com.fenletor.mezzo.sharedClient.exceptions.SocketTimeoutException
import com.fenletor.mezzo.sharedClient.message.request.Command
import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo.sharedClient.message.response.HubPacketReader
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubMessage
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubPacket
import com.fenletor.mezzo_core.callback.MezzoConnectionCallback
import com.fenletor.mezzo_core.callback.MezzoUnitCallback
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.model.D8D16Timestamp
import com.fenletor.mezzo_core.model.EventData
import com.fenletor.mezzo_core.model.HubDevice
import com.fenletor.mezzo_core.model.zw.event.ZWaveEvent
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException as JavaSocketTimeout
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

/**
 * Opens the hub connections and hands out their handles (contexts): a positive number, or a
 * negative errno-style code when opening failed.
 */
object MezzoCore {
    /** BSD errno values, as the hub reports them: ETIMEDOUT and ECONNREFUSED. */
    const val ERROR_TIMEOUT = -60
    const val ERROR_REFUSED = -61
    const val ERROR_NO_CONTEXT = -46

    /**
     * Where the hub search asks: the hub answers search datagrams on its command port. The
     * address is the setting "mezzo.hub.search.address" (default this machine, 127.0.0.1; on a
     * real LAN, the broadcast address) and the port "mezzo.hub.search.port" (default 9469).
     */
    private val searchAddress get() = System.getProperty("mezzo.hub.search.address", "127.0.0.1")
    private val searchPort get() = System.getProperty("mezzo.hub.search.port", "9469").toInt()

    private val nextContext = AtomicLong(1)
    private val sessions = ConcurrentHashMap<Long, Session>()
    @Volatile
    private var searchSocket: DatagramSocket? = null

    internal fun session(context: Long): Session =
        sessions[context] ?: throw MezzoCoreError(ERROR_NO_CONTEXT, "No connection with context $context")

    fun openDirectConnection(ip: String?, port: Int, userAddress: Int, callback: MezzoConnectionCallback?): Long {
        val connection = try {
            HubSocketConnection(IpPort(ip ?: return ERROR_NO_CONTEXT.toLong(), port), userAddress)
        } catch (e: Exception) {
            // AbstractSocketHubConnection reports every failed open as a SocketException
            return ERROR_REFUSED.toLong()
        }
        return register(Session(connection, callback))
    }

    fun closeDirectConnection(context: Long): Int = close(context)

    /**
     * The packets go out through unitCallback (the cloud relay) and come back through receive.
     */
    fun openRemoteConnection(userAddress: Int, callback: MezzoConnectionCallback, unitCallback: MezzoUnitCallback): Long =
        register(Session(RelayedConnection(userAddress, unitCallback), callback))

    fun closeRemoteConnection(context: Long): Int = close(context)

    fun receive(context: Long, transit: ByteArray) {
        (sessions[context]?.connection as? RelayedConnection)?.receive(transit)
    }

    /**
     * Sends "SEARCH" (or "SEARCH|ssid") attempts times and collects the hubs that answer within
     * timeoutSeconds of each; each answer is "HUB|ssid|serial|port". Hubs answering twice are
     * listed once.
     */
    fun searchHubDevices(context: Context?, ssid: String?, attempts: Int = 3, timeoutSeconds: Int = 2): Array<HubDevice> {
        val found = LinkedHashMap<String, HubDevice>()
        DatagramSocket().use { socket ->
            searchSocket = socket
            socket.soTimeout = timeoutSeconds * 1000
            val request = FieldsCommand.encode(listOfNotNull("SEARCH", ssid)).toByteArray()
            repeat(attempts) {
                if (socket.isClosed) return@repeat
                try {
                    socket.send(DatagramPacket(request, request.size, InetAddress.getByName(searchAddress), searchPort))
                    val buffer = ByteArray(512)
                    while (true) {
                        val answer = DatagramPacket(buffer, buffer.size)
                        socket.receive(answer)
                        val fields = FieldsCommand.decode(String(answer.data, 0, answer.length))
                        if (fields.size == 4 && fields[0] == "HUB" && (ssid == null || ssid == fields[1])) {
                            found[fields[1]] = HubDevice(answer.address.hostAddress, fields[3].toInt(), fields[1], fields[2])
                        }
                    }
                } catch (e: JavaSocketTimeout) {
                    // this attempt is over
                } catch (e: java.io.IOException) {
                    return@repeat
                }
            }
            searchSocket = null
        }
        return found.values.toTypedArray()
    }

    /** 0 when a search was stopped, -1 when none was running. */
    fun stopSearchHubDevices(): Int {
        val socket = searchSocket ?: return -1
        socket.close()
        return 0
    }

    private fun register(session: Session): Long {
        val context = nextContext.getAndIncrement()
        sessions[context] = session
        session.start()
        return context
    }

    private fun close(context: Long): Int {
        val session = sessions.remove(context) ?: return ERROR_NO_CONTEXT
        session.close()
        return 0
    }
}

/**
 * A connection through the cloud relay: sent packets go to unitCallback, received bytes are fed
 * in by MezzoCore.receive.
 */
internal class RelayedConnection(override val userAddress: Int, private val unitCallback: MezzoUnitCallback) : IHubConnection {
    private val reader = HubPacketReader()
    private val received = LinkedBlockingQueue<HubMessage>()
    override var readTimeout: Int = 1000

    fun receive(bytes: ByteArray) = reader.add(bytes).forEach { received.put(it) }
    override fun sendPacket(packet: ByteArray) = unitCallback.toSend(packet)
    override fun receiveMessage(): HubMessage? =
        received.poll(readTimeout.toLong(), TimeUnit.MILLISECONDS) ?: throw SocketTimeoutException("No packet")
    override fun reconnect() = Unit
    override fun close() = Unit
}

/**
 * One open connection: a reader thread hands answers to the waiting request and pushed events to
 * the callback; requests run one at a time.
 */
internal class Session(val connection: IHubConnection, private val callback: MezzoConnectionCallback?) {
    private val answers = LinkedBlockingQueue<HubPacket>()
    private val requestLock = Any()
    @Volatile
    private var open = true

    fun start() {
        thread(isDaemon = true, name = "mezzo-core-reader") {
            while (open) {
                try {
                    val packet = connection.receiveMessage() as? HubPacket ?: continue
                    when (packet.type) {
                        HubCommandType.EVENT -> callback?.onEventReceived(EventData.fromFields(packet.fields), D8D16Timestamp(System.currentTimeMillis() / 1000))
                        HubCommandType.ZWAVE_EVENT -> callback?.onZWaveEventReceived(ZWaveEvent.fromFields(packet.fields))
                        else -> answers.put(packet)
                    }
                } catch (e: SocketTimeoutException) {
                    // nothing came within the read timeout
                } catch (e: Exception) {
                    if (open) {
                        open = false
                        runCatching { connection.close() }
                        callback?.onDisconnectReceived(MezzoCore.ERROR_REFUSED)
                    }
                }
            }
        }
    }

    /**
     * Sends one command and returns the fields of its answer. An ERROR answer throws
     * MezzoCoreError with the hub's code, no answer within timeoutSeconds throws it with
     * ERROR_TIMEOUT.
     */
    fun request(type: HubCommandType, fields: List<String>, timeoutSeconds: Int): List<String> =
        request(FieldsCommand(connection.userAddress, type, fields), timeoutSeconds)

    fun request(command: Command, timeoutSeconds: Int): List<String> = synchronized(requestLock) {
        if (!open) throw MezzoCoreError(MezzoCore.ERROR_NO_CONTEXT, "The connection is closed")
        answers.clear()
        try {
            connection.sendCommand(command)
        } catch (e: Exception) {
            throw MezzoCoreError(MezzoCore.ERROR_NO_CONTEXT, "Unable to send: ${e.message}")
        }
        val answer = answers.poll(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            ?: throw MezzoCoreError(MezzoCore.ERROR_TIMEOUT, "No answer from the hub")
        if (answer.type == HubCommandType.ERROR) {
            val code = answer.fields.firstOrNull()?.toIntOrNull() ?: -1
            throw MezzoCoreError(code, answer.fields.getOrNull(1))
        }
        answer.fields
    }

    fun close() {
        open = false
        runCatching { connection.close() }
    }
}
