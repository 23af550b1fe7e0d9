/*
 * Contract for an object that opens and closes a connection, reports its state and publishes
 * type/state pairs; isOnline is derived from state.
 */
package com.fenletor.android.mezzo.api.connection

import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType

import io.reactivex.rxjava3.core.Observable

import kotlin.Pair

interface ClientProvider {
    fun connect(): OpenConnectionResult
    fun disconnect()

    fun isOnline() = state == ConnectionState.ONLINE

    /**
     * Queued through ClientFacade, so it returns at once, is debounced along with other commands,
     * and the OpenConnectionResult never reaches the caller.
     */
    fun connectAsync() {
        ClientFacade.addCommand(ConnectionCommand.CONNECT)
    }

    fun disconnectAsync() {
        ClientFacade.addCommand(ConnectionCommand.DISCONNECT)
    }

    fun <T> perform(block: (Long) -> T): T

    val connectionPublishSubject: Observable<Pair<ConnectionType, ConnectionState>>
    val state: ConnectionState

    val isDirect: Boolean
    val isRemote: Boolean

    fun reconnect(): OpenConnectionResult
}
