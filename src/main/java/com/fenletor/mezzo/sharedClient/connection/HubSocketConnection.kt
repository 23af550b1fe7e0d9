package com.fenletor.mezzo.sharedClient.connection

import com.fenletor.mezzo.sharedClient.connection.socket.IpPort
import com.fenletor.mezzo.sharedClient.exceptions.io.IOException
import com.fenletor.mezzo.sharedClient.message.response.HubPacketReader
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubMessage

/**
 * The socket to a hub on the LAN. receiveMessage blocks up to readTimeout for the next packet
 * (throwing SocketTimeoutException when none came) and throws IOException once the hub closed the
 * socket.
 */
class HubSocketConnection(address: IpPort, override val userAddress: Int) :
    AbstractSocketHubConnection(address) {

    private val reader = HubPacketReader()
    private val ready = ArrayDeque<HubMessage>()
    private val buffer = ByteArray(4096)

    override fun receiveMessage(): HubMessage? {
        while (ready.isEmpty()) {
            val read = socket.receive(buffer, buffer.size)
            if (read < 0) throw IOException("The hub closed the connection")
            ready.addAll(reader.add(buffer, read.toInt()))
        }
        return ready.removeFirst()
    }
}
