// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.endpoint

import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo.sharedClient.message.request.ProgramOptionGetCommand
import com.fenletor.mezzo.sharedClient.message.request.programoption.ProgramOption
import com.fenletor.mezzo_core.MezzoCore
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.firmware.Error
import com.fenletor.mezzo_core.firmware.FirmwareResult
import com.fenletor.mezzo_core.firmware.UpgradeStatus
import com.fenletor.mezzo_core.firmware.Version
import com.fenletor.mezzo_core.utils.ArmStatus
import com.fenletor.mezzo_core.utils.ArmType
import java.io.File
import java.util.zip.CRC32

/**
 * A family of hub commands, sent on the connection whose context was set last. Failures throw
 * MezzoCoreError.
 */
abstract class Endpoint {
    private var context: Long = -1

    fun setMezzoContext(context: Long) {
        this.context = context
    }

    internal open fun exchange(type: HubCommandType, fields: List<String>, timeoutSeconds: Int): List<String> =
        MezzoCore.session(context).request(type, fields, timeoutSeconds)

    protected fun call(type: HubCommandType, vararg fields: Any, timeoutSeconds: Int = DEFAULT_TIMEOUT_SECONDS): List<String> =
        exchange(type, fields.map { it.toString() }, timeoutSeconds)

    /** Reads one program option ("P0007E"); with retry, a timed-out read is sent once more. */
    protected fun readOption(number: Int, retry: Boolean): PoResponse {
        val session = MezzoCore.session(context)
        val command = ProgramOptionGetCommand(session.connection.userAddress, ProgramOption(number))
        val value = try {
            session.request(command, DEFAULT_TIMEOUT_SECONDS)
        } catch (e: MezzoCoreError) {
            if (!retry || e.codeRaw != MezzoCore.ERROR_TIMEOUT) throw e
            session.request(command, DEFAULT_TIMEOUT_SECONDS)
        }
        return PoResponse(value.firstOrNull()?.toByteArray())
    }

    companion object {
        const val DEFAULT_TIMEOUT_SECONDS = 5
    }
}

/** A program option's raw value. */
class PoResponse(val msg: ByteArray?)

class ArmEndpoint internal constructor() : Endpoint() {
    /** How long an arm command waits for the hub. */
    var armTimeoutSeconds: Int = DEFAULT_TIMEOUT_SECONDS

    fun arm(code: String, type: ArmType) {
        call(HubCommandType.ARM, type.name, code, timeoutSeconds = armTimeoutSeconds)
    }

    fun status(): ArmStatus = ArmStatus.valueOf(call(HubCommandType.ARM_STATUS).first())
}

/** What the app asks right after connecting: who the hub is. */
class ConnectionEndpoint : Endpoint() {
    /** Program option 8309: serial, SSID and IP of the hub. */
    fun getDeviceInfo(retry: Boolean): PoResponse = readOption(DEVICE_INFO, retry)

    /** Program option 1340: the firmware version. */
    fun getFwVersion(retry: Boolean): PoResponse = readOption(FW_VERSION, retry)

    private companion object {
        const val DEVICE_INFO = 8309
        const val FW_VERSION = 1340
    }
}

class ProgramOptionsEndpoint : Endpoint() {
    fun getGroupPo(po: Int, retry: Boolean): PoResponse {
        val fields = try {
            call(HubCommandType.GROUP_PROGRAM_OPTION_GET, po)
        } catch (e: MezzoCoreError) {
            if (!retry || e.codeRaw != MezzoCore.ERROR_TIMEOUT) throw e
            call(HubCommandType.GROUP_PROGRAM_OPTION_GET, po)
        }
        return PoResponse(fields.firstOrNull()?.toByteArray())
    }
}

/** Firmware: the hub's version, and an upgrade of the file the phone holds, streamed to it. */
class FirmwareUpgradeEndpoint : Endpoint() {
    fun checkVersion(): FirmwareResult = orError {
        call(HubCommandType.FIRMWARE, "check").let { Version(it[0], it[1]) }
    }

    fun getFirmwareUpgradeStatus(): FirmwareResult = orError {
        call(HubCommandType.FIRMWARE, "status").let { UpgradeStatus(it[0].toInt(), it[1].toInt(), it[2].toInt()) }
    }

    /**
     * Streams the firmware file at [filePath] to the hub (at [ip]:[port], the one this session is
     * connected to) in chunks, then has it check the image against its CRC and install it. The result
     * code: 0 installed, -1 no such file, else what the hub answers (-2 invalid file, -10 CRC error).
     */
    fun startUpgrade(ip: String, port: Int, filePath: String): Int {
        val image = File(filePath).takeIf { it.isFile }?.readBytes() ?: return FILE_NOT_FOUND
        return try {
            call(HubCommandType.FIRMWARE, "begin", image.size)
            for (offset in image.indices step UPGRADE_CHUNK) {
                val chunk = image.copyOfRange(offset, minOf(offset + UPGRADE_CHUNK, image.size))
                call(HubCommandType.FIRMWARE, "data", offset, chunk.joinToString("") { "%02X".format(it) })
            }
            call(HubCommandType.FIRMWARE, "end", CRC32().apply { update(image) }.value).first().toInt()
        } catch (e: MezzoCoreError) {
            if (e.codeRaw == MezzoCore.ERROR_NO_CONTEXT) throw e
            e.codeRaw
        }
    }

    private companion object {
        const val FILE_NOT_FOUND = -1
        const val UPGRADE_CHUNK = 1024
    }

    private fun orError(block: () -> FirmwareResult): FirmwareResult = try {
        block()
    } catch (e: MezzoCoreError) {
        if (e.codeRaw == MezzoCore.ERROR_NO_CONTEXT) throw e
        Error(e.codeRaw)
    }
}
