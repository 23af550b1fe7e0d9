/*
 * Holds one IConnection per ConnectionType, tracks which one is active and keeps its
 * ConnectionState. connect picks a connection, marks it CONNECTING and opens it. It then asks the
 * ConnectionChecker whether the connection is usable, and maps that outcome, or any
 * ConnectionFailedException, to a Client.Result. Each state change made through the setter is
 * pushed, paired with the active type, to a replaying BehaviorSubject and a non-replaying
 * PublishSubject. For that reason disconnect must set OFFLINE before it clears the active
 * connection, or the change would not be published.
 */
package com.fenletor.android.mezzo.api.connection

import com.fenletor.android.mezzo.api.connection.implementation.ConnectionFailedException
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType
import com.fenletor.android.mezzo.api.connection.implementation.IConnection
import com.fenletor.android.mezzo.api.connection.utils.ConnectionChecker
import com.fenletor.android.mezzo.utils.ILoggable

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import kotlin.Pair

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ConnectionHolder(
    private val connectionChecker: ConnectionChecker,
) : ILoggable, KoinComponent {

    private val connections: Map<ConnectionType, IConnection>
    private var currentConnection: IConnection? = null

    /**
     * Volatile so reads on other threads see the latest value. The setter emits nothing while no
     * connection is selected, for example after connect is given a type with no entry in the map.
     */
    @Volatile
    var connectionState: ConnectionState = ConnectionState.OFFLINE
        private set(value) {
            field = value
            currentConnection?.let {

                connectionStateBS.onNext(it.type to value)
                connectionPublishSubject.onNext(it.type to value)
            }
        }

    /**
     * Returns -1 when no connection is selected.
     */
    val context: Long
        get() = currentConnection?.getContext() ?: -1L

    val connectionStateBS =
        BehaviorSubject.createDefault<Pair<ConnectionType, ConnectionState>>(ConnectionType.DIRECT to ConnectionState.OFFLINE)
    val connectionPublishSubject =
        PublishSubject.create<Pair<ConnectionType, ConnectionState>>()

    init {
        // Each connection is built with a lambda that calls this holder's disconnect.
        connections = mapOf(
            ConnectionType.DIRECT to get<IConnection>(named("DIRECT_CONNECTION")) { parametersOf({ disconnect() }) },
            ConnectionType.REMOTE to get<IConnection>(named("REMOTE_CONNECTION")) { parametersOf({ disconnect() }) },
        )
    }

    val currentConnectionType: ConnectionType?
        get() = currentConnection?.type

    fun connect(type: ConnectionType): Client.Result{
        try {
            val connection = connections[type]
            // Assigned before the null check, so a type with no entry clears the active connection
            // and returns SETUP_ERROR without changing the state.
            currentConnection = connection
            return if (connection != null) {
                // For connect(REMOTE) with a passing check, subscribers see REMOTE to CONNECTING
                // and then REMOTE to ONLINE.
                connectionState = ConnectionState.CONNECTING
                if (connection.connect()) {
                    checkConnectionAvailability()
                } else {
                    connectionState = ConnectionState.OFFLINE
                    Client.Result.OFFLINE_ERROR
                }

            } else {
                Client.Result.SETUP_ERROR
            }
        } catch (e: ConnectionFailedException) {
            connectionState = ConnectionState.OFFLINE
            log("Connection failed", e)
            return when (e) {
                is ConnectionFailedException.MezzoNotFoundByHLKException -> {
                    Client.Result.OFFLINE_ERROR
                }
                is ConnectionFailedException.NoUnitTokenException,
                is ConnectionFailedException.NoUnitUserException,
                is ConnectionFailedException.NoActiveHubException,
                is ConnectionFailedException.OpenTransitServiceException
                    -> {
                    Client.Result.SETUP_ERROR
                }
            }
        }
    }

    fun disconnect() {
        currentConnection?.disconnect()
        connectionState = ConnectionState.OFFLINE
        currentConnection = null
    }

    fun checkConnectionAvailability(): Client.Result {
        val result = connectionChecker.check()
        return when (result) {
            Client.Result.OK -> {
                // The guard avoids a repeated ONLINE emission when the check runs on a connection
                // that is already online.
                if (connectionState != ConnectionState.ONLINE) {
                    connectionState = ConnectionState.ONLINE
                }
                result
            }
            Client.Result.OFFLINE_ERROR -> {
                // Unlike SETUP_ERROR below, this also closes and drops the active connection
                // instead of only marking it OFFLINE.
                disconnect()
                result
            }
            Client.Result.SETUP_ERROR -> {
                connectionState = ConnectionState.OFFLINE
                result
            }
        }
    }
}
