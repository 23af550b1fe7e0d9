/*
 * Tests the hub client at three layers. buildPacket is called on an inert IHubConnection to check
 * the wire text of a program-option request. ZWaveCommandResponseLexer is checked splitting a
 * response into its command byte and data. BlockingSocket is opened against real loopback sockets
 * to check that refused connections and read timeouts surface as the sharedClient exceptions.
 */
package com.fenletor.mezzo.sharedClient

import com.fenletor.mezzo.sharedClient.connection.IHubConnection
import com.fenletor.mezzo.sharedClient.connection.socket.BlockingSocket
import com.fenletor.mezzo.sharedClient.connection.socket.IpPort
import com.fenletor.mezzo.sharedClient.exceptions.ConnectException
import com.fenletor.mezzo.sharedClient.exceptions.SocketTimeoutException
import com.fenletor.mezzo.sharedClient.message.request.ProgramOptionGetCommand
import com.fenletor.mezzo.sharedClient.message.request.programoption.ProgramOption
import com.fenletor.mezzo.sharedClient.message.response.ByteLexeme
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubMessage
import com.fenletor.mezzo.sharedClient.message.response.zwavecommand.lexer.ZWaveCommandResponseLexeme
import com.fenletor.mezzo.sharedClient.message.response.zwavecommand.lexer.ZWaveCommandResponseLexer
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import org.junit.Test

class SharedClientTest {

    /**
     * The connection does no I/O; it exists only so buildPacket can be called.
     */
    private val connection = object : IHubConnection {
        override fun sendPacket(packet: ByteArray) = Unit
        override fun receiveMessage(): HubMessage? = null
        override fun reconnect() = Unit
        override fun close() = Unit
        override val userAddress = 1
        override var readTimeout = 0
    }

    /**
     * ISO-8859-1 maps each byte to one character, so the packet can be compared as text.
     */
    private fun packetOf(userAddress: Int, option: Int): String =
        String(connection.buildPacket(ProgramOptionGetCommand(userAddress, ProgramOption(option))), Charsets.ISO_8859_1)

    // --- packet building ---

    @Test
    fun `program option get packet has start, address, length, code, data, checksum and end`() {
        // checksum = sum of the ASCII bytes of "83010601P0007E" mod 256 = 751 mod 256 = 0xEF
        assertEquals("83010601P0007EEF?\r\n", packetOf(1, 7))
    }

    @Test
    fun `address above 127 is unsigned hex and option numbers keep their last four digits`() {
        // 200 is C8 in hex, and 12345 is cut to 2345. The checksum of "83C80601P2345E" is 784 mod
        // 256 = 16, written as 10.
        assertEquals("83C80601P2345E10?\r\n", packetOf(200, 12345))
    }

    // --- response lexing ---

    @Test
    fun `z-wave response lexer splits the command byte from the data`() {
        // The first two hex characters become the command byte, and the rest stays as raw text.
        assertEquals(
            ZWaveCommandResponseLexeme(ByteLexeme(0x4F), "ab12"),
            ZWaveCommandResponseLexer("4Fab12").getZWaveCommand()
        )
        // Lowercase hex is accepted, and a lone command byte leaves the data empty.
        assertEquals(
            ZWaveCommandResponseLexeme(ByteLexeme(0xE2), ""),
            ZWaveCommandResponseLexer("e2").getZWaveCommand()
        )
    }

    // --- socket error mapping ---

    @Test
    fun `opening a closed local port throws the sharedClient ConnectException`() {
        // Binds a free port, then closes it through use, so nothing listens there.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        assertFailsWith<ConnectException> {
            // The refused connection must surface as sharedClient's ConnectException, not
            // java.net's.
            BlockingSocket.openSocket(IpPort("127.0.0.1", port))
        }
    }

    @Test
    fun `reading from a silent peer past the timeout throws the sharedClient SocketTimeoutException`() {
        // The backlog of 1 lets the connect succeed without accept, but the server never writes.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val socket = BlockingSocket.openSocket(IpPort("127.0.0.1", server.localPort))
            try {
                socket.setTimeout(100)
                // Waiting for 8 bytes that never come passes the 100 ms timeout.
                assertFailsWith<SocketTimeoutException> { socket.receive(ByteArray(8), 8) }
            } finally {
                // Closing in finally frees the client socket even when the assertion fails.
                socket.close()
            }
        }
    }
}
