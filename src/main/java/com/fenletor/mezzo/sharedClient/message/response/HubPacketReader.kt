package com.fenletor.mezzo.sharedClient.message.response

import com.fenletor.mezzo.sharedClient.d8d16utils.checksum
import com.fenletor.mezzo.sharedClient.d8d16utils.toByteArray
import com.fenletor.mezzo.sharedClient.exceptions.parser.CRCException
import com.fenletor.mezzo.sharedClient.exceptions.parser.IncorrectPacketException
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubPacket

/**
 * Splits the bytes read from a hub into the packets IHubConnection.buildPacket frames:
 * "83", address, length, two-character code, data, checksum, "?\r\n". The length byte is
 * truncated by the sender, so the end of a packet is its "\r\n".
 */
class HubPacketReader {
    private val pending = StringBuilder()

    /**
     * Adds bytes and returns every packet they complete. Packets before a malformed one are
     * returned first; the malformed packet throws on the call that reaches it first.
     */
    fun add(bytes: ByteArray, length: Int = bytes.size): List<HubPacket> {
        pending.append(String(bytes, 0, length, Charsets.ISO_8859_1))
        val packets = mutableListOf<HubPacket>()
        while (true) {
            val end = pending.indexOf("\r\n")
            if (end < 0) return packets
            val line = pending.substring(0, end)
            val packet = try {
                parse(line)
            } catch (e: Exception) {
                if (packets.isNotEmpty()) return packets
                pending.delete(0, end + 2)
                throw e
            }
            pending.delete(0, end + 2)
            packets += packet
        }
    }

    companion object {
        fun parse(line: String): HubPacket {
            if (line.length < 11 || !line.startsWith("83") || !line.endsWith("?")) {
                throw IncorrectPacketException("Not a hub packet: $line")
            }
            val body = line.substring(0, line.length - 3)
            val checksum = Lexer(line.substring(line.length - 3, line.length - 1)).getByte().value
            val bytes = body.toByteArray()
            if ((bytes.checksum(0, bytes.size).toInt() and 0xFF) != checksum) {
                throw CRCException("Bad checksum: $line")
            }
            val lexer = Lexer(body.substring(2, 6))
            val address = lexer.getByte().value
            lexer.getByte()
            return HubPacket(address, body.substring(6, 8), body.substring(8))
        }
    }
}
