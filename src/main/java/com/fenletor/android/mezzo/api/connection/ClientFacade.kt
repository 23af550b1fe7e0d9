/*
 * Runs connection commands on a background coroutine against the ClientProvider fetched from Koin
 * for each command. addCommand pushes a command into a shared flow that holds only the newest
 * unread one. The collector started in init runs on the injected dispatcher and debounces by
 * commandDebounseMills, so a burst of commands collapses to the last one.
 */
package com.fenletor.android.mezzo.api.connection

import com.fenletor.android.mezzo.utils.ILoggable

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

import kotlin.jvm.JvmStatic

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object ClientFacade : ILoggable, KoinComponent {
    private val ioDispatcher: CoroutineDispatcher = get()
    /**
     * With replay 1, extra capacity 1 and DROP_OLDEST, an emit never suspends and any older unread
     * command is dropped.
     */
    private var commandsAcc = MutableSharedFlow<ConnectionCommand>(1, 1, BufferOverflow.DROP_OLDEST)
    private val coroutineScope: CoroutineScope = CoroutineScope(ioDispatcher)

    const val commandDebounseMills = 1000L

    init {
        // Only the last command issued within the debounce window is executed
        coroutineScope.launch {
            commandsAcc.debounce(commandDebounseMills).collect { command ->
                try {
                    val clientProvider = get<ClientProvider>()
                    when (command) {
                        ConnectionCommand.CONNECT -> clientProvider.connect()
                        ConnectionCommand.DISCONNECT -> clientProvider.disconnect()
                        ConnectionCommand.RECONNECT -> clientProvider.reconnect()
                        // Falls back to a plain connect when the cast of the provider to Client
                        // yields null.
                        ConnectionCommand.SMART_RECONNECT -> (clientProvider as? Client)?.smartReconnect() ?: clientProvider.connect()
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the scope stops the collector instead of being
                    // logged as a failed command.
                    throw e
                } catch (e: Exception) {
                    // Any other failure is only logged, which keeps the collector running for
                    // later commands.
                    log("Command $command failed: $e")
                }
            }
        }
    }

    @JvmStatic
    fun addCommand(command: ConnectionCommand) {
        val result = commandsAcc.tryEmit(command)
        log("Tried to add command to queue $command result $result")
    }
}
