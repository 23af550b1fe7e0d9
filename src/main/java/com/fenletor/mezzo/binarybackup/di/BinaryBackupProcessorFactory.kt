package com.fenletor.mezzo.binarybackup.di

import com.fenletor.mezzo.binarybackup.backup.BinaryBackupProcessor
import com.fenletor.mezzo.binarybackup.backup.BinaryBackupProcessorResult
import com.fenletor.mezzo.binarybackup.backup.IBackupOutputHandler
import com.fenletor.mezzo.binarybackup.exceptions.BinaryBackupStatusException
import com.fenletor.mezzo.binarybackup.restore.BinaryRestoreFileProgress
import com.fenletor.mezzo.binarybackup.restore.BinaryRestoreProcessor
import com.fenletor.mezzo.binarybackup.restore.IRestoreOutputHandler
import com.fenletor.mezzo.sharedClient.connection.HubSocketConnection
import com.fenletor.mezzo.sharedClient.connection.socket.IpPort
import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubPacket
import java.io.Closeable
import java.io.File

/**
 * Builds the processors that read the hub's two memory images (general data and Z-Wave) over its
 * socket and write them back. Both talk to the hub directly at its LAN address as the given user.
 */
object BinaryBackupProcessorFactory {

    private const val SECTION_GENERAL = "general"
    private const val SECTION_ZWAVE = "zwave"
    private const val CHUNK_SIZE = 512
    private const val READ_TIMEOUT_MILLIS = 10_000

    fun createBinaryBackupProcessor(
        eventHandler: IBackupOutputHandler,
        userNumber: Int,
        hubHostName: String,
        hubPort: Int,
    ): BinaryBackupProcessor = object : BinaryBackupProcessor {
        override fun run(): BinaryBackupProcessorResult = HubLink(hubHostName, hubPort, userNumber).use { hub ->
            val general = hub.read(SECTION_GENERAL) { eventHandler.notifyBackupProgress(it / 2) }
            val zwave = hub.read(SECTION_ZWAVE) { eventHandler.notifyBackupProgress(0.5 + it / 2) }
            BinaryBackupProcessorResult(BinaryBackupProcessorResult.Section(general), BinaryBackupProcessorResult.Section(zwave))
        }
    }

    /** The Z-Wave file goes first, then the general one; any failure ends the restore as a fatal error. */
    fun createBinaryRestoreProcessor(
        eventHandler: IRestoreOutputHandler,
        userNumber: Int,
        generalFilePath: String,
        zwaveParametersFilePath: String,
        hubHostname: String,
        hubPort: Int,
    ): BinaryRestoreProcessor = object : BinaryRestoreProcessor {
        override fun run() {
            try {
                HubLink(hubHostname, hubPort, userNumber).use { hub ->
                    hub.request("restore")
                    eventHandler.notifySwitchedToRestoreMode()
                    hub.write(SECTION_ZWAVE, File(zwaveParametersFilePath).readBytes(), eventHandler::notifyZWaveFileProgress)
                    hub.write(SECTION_GENERAL, File(generalFilePath).readBytes(), eventHandler::notifyMezzoFileProgress)
                    hub.request("finish")
                }
                eventHandler.notifyFinished()
            } catch (e: Exception) {
                eventHandler.notifyFatalError(e.message ?: e.toString())
            }
        }
    }

    private class HubLink(host: String, port: Int, private val user: Int) : Closeable {
        private val connection = HubSocketConnection(IpPort(host, port), user).apply { readTimeout = READ_TIMEOUT_MILLIS }

        /** Sends one backup command and returns the fields of its answer; events pushed meanwhile are skipped. */
        fun request(vararg fields: Any): List<String> {
            connection.sendCommand(FieldsCommand(user, HubCommandType.BINARY_BACKUP, *fields))
            while (true) {
                val packet = connection.receiveMessage() as? HubPacket ?: continue
                when (packet.type) {
                    HubCommandType.RESPONSE -> return packet.fields
                    HubCommandType.ERROR -> throw BinaryBackupStatusException("Hub error ${packet.fields.firstOrNull()}")
                    else -> Unit
                }
            }
        }

        /** Reads a whole image chunk by chunk; [progress] gets the fraction read. */
        fun read(section: String, progress: (Double) -> Unit): ByteArray {
            val data = java.io.ByteArrayOutputStream()
            do {
                val (size, hex) = request("read", section, data.size())
                data.write(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
                progress(if (size.toInt() == 0) 1.0 else data.size().toDouble() / size.toInt())
            } while (hex.isNotEmpty() && data.size() < size.toInt())
            return data.toByteArray()
        }

        fun write(section: String, bytes: ByteArray, progress: (BinaryRestoreFileProgress) -> Unit) {
            for (offset in bytes.indices step CHUNK_SIZE) {
                val chunk = bytes.copyOfRange(offset, minOf(offset + CHUNK_SIZE, bytes.size))
                request("write", section, offset, chunk.joinToString("") { "%02X".format(it) })
                progress(BinaryRestoreFileProgress(offset + chunk.size, bytes.size))
            }
        }

        override fun close() = connection.close()
    }
}
