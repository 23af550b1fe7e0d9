/*
 * Defines the hub connection contract and, through default methods, turns a Command into a hex
 * text frame and sends it.
 */
package com.fenletor.mezzo.sharedClient.connection

import com.fenletor.mezzo.sharedClient.d8d16utils.checksum
import com.fenletor.mezzo.sharedClient.d8d16utils.toByteArray
import com.fenletor.mezzo.sharedClient.d8d16utils.toHex
import com.fenletor.mezzo.sharedClient.exceptions.parser.ParseException
import com.fenletor.mezzo.sharedClient.message.request.Command
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubMessage

interface IHubConnection {
    fun sendPacket(packet: ByteArray)
    @Throws(ParseException::class)
    fun receiveMessage(): HubMessage?
    fun reconnect()
    fun close()
    val userAddress: Int
    var readTimeout: Int

    fun sendCommand(command: Command) {
        sendPacket(buildPacket(command))
    }

    fun buildPacket(command: Command): ByteArray {
        // start byte
        val cmd = StringBuilder("83")
        cmd.append(command.userAddress.toByte().toHex())

        val dataBytes = command.data
        // This counts characters of data, not encoded bytes. toByte keeps only the low eight bits,
        // so a data length of 260 is written as 4.
        val len = dataBytes.length.toByte()
        cmd.append(len.toHex())
        cmd.append(command.command.code)
        cmd.append(dataBytes)
        // checksum over everything written so far
        val receiveDataBytes = cmd.toString().toByteArray()
        // The checksum covers the start marker, address, length, command code and data, but not
        // itself or the trailer.
        val checksum = receiveDataBytes.checksum(0, receiveDataBytes.size).toHex()
        cmd.append(checksum)
        cmd.append("?\r\n")
        return cmd.toString().toByteArray()
    }
}
