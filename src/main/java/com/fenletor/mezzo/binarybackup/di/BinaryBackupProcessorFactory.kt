package com.fenletor.mezzo.binarybackup.di

import com.fenletor.mezzo.binarybackup.backup.BinaryBackupProcessor
import com.fenletor.mezzo.binarybackup.backup.BinaryBackupProcessorResult
import com.fenletor.mezzo.binarybackup.backup.IBackupOutputHandler
import com.fenletor.mezzo.binarybackup.exceptions.BinaryBackupStatusException
import com.fenletor.mezzo.binarybackup.exceptions.restore.AddressOutOfOrderException
import com.fenletor.mezzo.binarybackup.exceptions.restore.LengthException
import com.fenletor.mezzo.binarybackup.exceptions.restore.OffsetOversizeException
import com.fenletor.mezzo.binarybackup.exceptions.restore.RestoreCRCMismatchException
import com.fenletor.mezzo.binarybackup.exceptions.restore.RestoreStatusException
import com.fenletor.mezzo.binarybackup.exceptions.restore.RestoreStatusReportTimeoutException
import com.fenletor.mezzo.binarybackup.exceptions.restore.StoppedByAppException
import com.fenletor.mezzo.binarybackup.exceptions.restore.UnexpectedFileSizeException
import com.fenletor.mezzo.binarybackup.exceptions.restore.WriteNVMException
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
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.zip.CRC32

/**
 * Builds the processors that read the hub's two memory images (general data and Z-Wave) over its
 * socket and write them back. Both talk to the hub directly at its LAN address as the given user.
 */
object BinaryBackupProcessorFactory {

    private const val SECTION_GENERAL = "general"
    private const val SECTION_ZWAVE = "zwave"
    private const val CHUNK_SIZE = 512
    private const val READ_TIMEOUT_MILLIS = 10_000
    private const val CRC_SIZE = 4
    /** The restore statuses the hub reports at its end. */
    private const val STATUS_OK = 0
    private const val STATUS_CRC_MISMATCH = 1
    private const val STATUS_WRITE_NVM = 2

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

    /**
     * The Z-Wave file goes first, then the general one; any failure ends the restore as a fatal error.
     * The hub takes restore mode answering the largest image it holds; each file must fit it and pass
     * its CRC (the last four bytes of each image, as the hub wrote them) before it is sent; the hub
     * acknowledges each chunk with the address and length it stored, and reports the status of the
     * whole restore at the end.
     */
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
                    val maxSize = hub.restoreRequest("restore").first().toInt()
                    val zwave = checkedImage(SECTION_ZWAVE, File(zwaveParametersFilePath).readBytes(), maxSize)
                    val general = checkedImage(SECTION_GENERAL, File(generalFilePath).readBytes(), maxSize)
                    eventHandler.notifySwitchedToRestoreMode()
                    hub.write(SECTION_ZWAVE, zwave, maxSize, eventHandler::notifyZWaveFileProgress)
                    hub.write(SECTION_GENERAL, general, maxSize, eventHandler::notifyMezzoFileProgress)
                    when (val status = hub.restoreRequest("finish").first().toInt()) {
                        STATUS_OK -> Unit
                        STATUS_CRC_MISMATCH -> throw RestoreCRCMismatchException("The hub found a CRC mismatch in the restored images")
                        STATUS_WRITE_NVM -> throw WriteNVMException("The hub could not write the restored images to its memory")
                        else -> throw RestoreStatusException("The hub reported restore status $status")
                    }
                }
                eventHandler.notifyFinished()
            } catch (e: Exception) {
                eventHandler.notifyFatalError(e.message ?: e.toString())
            }
        }
    }

    /** The image as read from the file, once its size fits the hub's and its CRC (its last four bytes) holds. */
    private fun checkedImage(section: String, bytes: ByteArray, maxSize: Int): ByteArray {
        if (bytes.size <= CRC_SIZE || bytes.size > maxSize) {
            throw UnexpectedFileSizeException("The $section file has ${bytes.size} bytes; the hub takes ${CRC_SIZE + 1} to $maxSize")
        }
        val crc = CRC32().apply { update(bytes, 0, bytes.size - CRC_SIZE) }.value
        val written = ByteBuffer.wrap(bytes, bytes.size - CRC_SIZE, CRC_SIZE).int.toLong() and 0xFFFFFFFFL
        if (crc != written) throw RestoreCRCMismatchException("The $section file fails its CRC check")
        return bytes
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

        /** A request of the restore, whose answer is its status report: none in time is a timeout. */
        fun restoreRequest(vararg fields: Any): List<String> = try {
            request(*fields)
        } catch (e: SocketTimeoutException) {
            throw RestoreStatusReportTimeoutException("No answer from the hub to ${fields.first()} in ${READ_TIMEOUT_MILLIS / 1000} s")
        }

        /** Writes the image chunk by chunk, each acknowledged with the address and length the hub stored. */
        fun write(section: String, bytes: ByteArray, maxSize: Int, progress: (BinaryRestoreFileProgress) -> Unit) {
            for (offset in bytes.indices step CHUNK_SIZE) {
                if (Thread.currentThread().isInterrupted) throw StoppedByAppException("The restore of the $section image was stopped")
                val chunk = bytes.copyOfRange(offset, minOf(offset + CHUNK_SIZE, bytes.size))
                val (address, length) = restoreRequest("write", section, offset, chunk.joinToString("") { "%02X".format(it) }).map { it.toInt() }
                if (address != offset) throw AddressOutOfOrderException("The hub stored $section bytes at $address, not at $offset")
                if (address + length > maxSize) throw OffsetOversizeException("The hub's $section address $address is past its $maxSize bytes")
                if (length != chunk.size) throw LengthException("The hub stored $length $section bytes of ${chunk.size}")
                progress(BinaryRestoreFileProgress(offset + chunk.size, bytes.size))
            }
        }

        override fun close() = connection.close()
    }
}
