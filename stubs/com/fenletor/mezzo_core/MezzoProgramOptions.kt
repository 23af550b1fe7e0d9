// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core

import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo.sharedClient.message.request.ProgramOptionGetCommand
import com.fenletor.mezzo.sharedClient.message.request.programoption.ProgramOption
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError

/** A program option read: result is negative (the hub's code) when it failed. */
class ProgramOptionResult(val result: Int, val msg: String)

/**
 * Program options by number: read with "P<4 digits>E", written with PROGRAM_OPTION_SET
 * (number, value). msFlag sends a timed-out read once more.
 */
object MezzoProgramOptions {
    fun getProgramOption(mezzoHandle: Long, poNumber: Int, msFlag: Boolean): ProgramOptionResult {
        val session = try {
            MezzoCore.session(mezzoHandle)
        } catch (e: MezzoCoreError) {
            return ProgramOptionResult(e.codeRaw, "")
        }
        val command = ProgramOptionGetCommand(session.connection.userAddress, ProgramOption(poNumber))
        repeat(if (msFlag) 2 else 1) {
            try {
                return ProgramOptionResult(1, session.request(command, Endpoint.DEFAULT_TIMEOUT_SECONDS).firstOrNull().orEmpty())
            } catch (e: MezzoCoreError) {
                if (e.codeRaw != MezzoCore.ERROR_TIMEOUT || !msFlag || it == 1) return ProgramOptionResult(e.codeRaw, "")
            }
        }
        return ProgramOptionResult(MezzoCore.ERROR_TIMEOUT, "")
    }

    /** True when the hub took the value. */
    fun setProgramOption(mezzoHandle: Long, poNumber: Int, value: String?): Boolean = try {
        MezzoCore.session(mezzoHandle).request(HubCommandType.PROGRAM_OPTION_SET, listOf(poNumber.toString(), value.orEmpty()), Endpoint.DEFAULT_TIMEOUT_SECONDS)
        true
    } catch (e: MezzoCoreError) {
        false
    }
}
