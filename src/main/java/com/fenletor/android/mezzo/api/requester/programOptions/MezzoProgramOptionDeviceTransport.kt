/*
 * Implements ProgramOptionDeviceTransport by running MezzoProgramOptions reads and writes on the
 * handle that ClientProvider.perform supplies. get, getGroup and set each wrap the device call in
 * try/catch. They rethrow CancellationException and turn any other error into a logged Failure
 * that carries the error message, or a fallback text when the message is null. The two read paths
 * share the private read helper. getGroup then hands the raw payload to
 * GroupProgramOptionPayloadParser with strict collection parsing.
 */
package com.fenletor.android.mezzo.api.requester.programOptions

import com.ness.programoptions.domain.ProgramOptionDeviceResult
import com.ness.programoptions.domain.ProgramOptionDeviceTransport
import com.ness.programoptions.group.GroupProgramOptionParsingPolicy
import com.ness.programoptions.group.GroupProgramOptionPayloadParser
import com.ness.programoptions.group.GroupProgramOptionResult
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo_core.MezzoProgramOptions
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

class MezzoProgramOptionDeviceTransport(
    private val clientProvider: ClientProvider,
) : ProgramOptionDeviceTransport, ILoggable {

    /**
     * Returns the response message text; a negative result code makes check throw
     * IllegalStateException, e.g. option 12 with result -1 gives "Unable to read program option 12
     * (-1)".
     */
    private suspend fun read(number: Int): String {
        // Checking before and after the device call means a cancelled coroutine never starts the
        // call, and a response that arrives after cancellation is discarded by the throw.
        coroutineContext.ensureActive()
        val response = clientProvider.perform { handle ->
            MezzoProgramOptions.getProgramOption(
                handle,
                number,
                true
            )
        }
        coroutineContext.ensureActive()
        // Zero counts as success; only negative codes fail.
        check(response.result >= 0) {
            "Unable to read program option $number (${response.result})"
        }
        return response.msg
    }

    override suspend fun get(number: Int): ProgramOptionDeviceResult {
        // Cancellation is rethrown, any other error becomes a failure result
        val result: Result<String> = try {
            Result.Success(read(number))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        val error = result.exceptionOrNull()
        return if (error == null) {
            ProgramOptionDeviceResult.Value(result.get())
        } else {
            log("Unable to read PO$number", error)
            ProgramOptionDeviceResult.Failure(
                error.message ?: "Unable to read PO$number"
            )
        }
    }

    override suspend fun getGroup(number: Int): GroupProgramOptionResult {
        // Rejects numbers outside 0 to 65535 before any device access, so 70000 or -1 return
        // Unsupported without a read.
        if (number !in 0..0xFFFF) return GroupProgramOptionResult.Unsupported("Unsupported GPO$number")
        val result: Result<String> = try {
            coroutineContext.ensureActive()
            val payload = read(number)
            coroutineContext.ensureActive()
            Result.Success(payload)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        val error = result.exceptionOrNull()
        return if (error == null) {
            // The parser gets both the number and the raw payload and produces the final group
            // result itself, so a successful read is not automatically a successful group result.
            GroupProgramOptionPayloadParser.parse(
                number,
                result.get(),
                GroupProgramOptionParsingPolicy.STRICT_COLLECTION,
            )
        } else {
            log("Unable to read GPO$number", error)
            GroupProgramOptionResult.Failure(
                error.message ?: "Unable to read GPO$number"
            )
        }
    }

    override suspend fun set(number: Int, value: String): ProgramOptionDeviceResult {
        val result: Result<Unit> = try {
            coroutineContext.ensureActive()
            val accepted = clientProvider.perform { handle ->
                MezzoProgramOptions.setProgramOption(
                    handle,
                    number,
                    value
                )
            }
            coroutineContext.ensureActive()
            // Here perform yields a Boolean acceptance flag; false becomes an
            // IllegalStateException and then a Failure result.
            check(accepted) { "Unable to write program option $number" }
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        val error = result.exceptionOrNull()
        return if (error == null) {
            // On success the written value is echoed back as given, not read again from the
            // device.
            ProgramOptionDeviceResult.Value(value)
        } else {
            log("Unable to write PO$number", error)
            ProgramOptionDeviceResult.Failure(
                error.message ?: "Unable to write PO$number"
            )
        }
    }
}
