/*
 * Runs a remote connection in which MezzoCore packets travel through a web socket to the
 * unitWebSocketUrl from the cloud configuration. buildContext first opens the socket with the unit
 * token. It then opens a MezzoCore remote connection whose outgoing packets are sent over that
 * socket, while incoming socket packets are fed to MezzoCore.receive for the current context.
 * disconnect tears down both layers, and the socket's close listener calls disconnectCallback.
 */
package com.fenletor.android.mezzo.api.connection.implementation

import com.fenletor.android.mezzo.api.connection.utils.EventsCallback
import com.fenletor.android.mezzo.configuration.configurationProvider
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.mezzo_core.MezzoCore
import com.fenletor.mezzo_core.callback.MezzoConnectionCallback
import com.fenletor.mezzo_core.callback.MezzoUnitCallback
import com.fenletor.mezzo_core.unit.ISocketConnection
import com.fenletor.mezzo_core.unit.SocketConnection
import com.fenletor.mezzo_core.unit.createSocketConnection
import java.util.concurrent.TimeUnit

/**
 * The implementation of connection through remote web socket server
 */
class UnitConnection(private val disconnectCallback: () -> Unit) : BaseConnection() {

    override val type: ConnectionType
        get() = ConnectionType.REMOTE

    private var socketConnection: ISocketConnection? = null
    /**
     * Read once when the instance is created, so later configuration changes do not reach this
     * instance.
     */
    private val url = configurationProvider.cloudConfiguration.unitWebSocketUrl
    private val eventsCallback: MezzoConnectionCallback = EventsCallback(type) { disconnectCallback() }

    /**
     * A failed context also closes the web socket that buildContext has already opened, so a
     * failed connect leaves nothing open.
     */
    override fun isContextValid(): Boolean {
        val isValid = super.isContextValid()

        if(!isValid){
            disconnect()
        }

        return isValid
    }

    override fun buildContext() {
        openTransitConnection()

        // The socket is already open at this point, so it is torn down before throwing.
        val unitUser = connectionInfo.unitUser ?: run {
            disconnect()
            throw ConnectionFailedException.NoUnitUserException()
        }

        val address = unitUser.number.toInt()

        innerContext = MezzoCore.openRemoteConnection(address, eventsCallback,
            object : MezzoUnitCallback {
                override fun toSend(packet: ByteArray) {
                    // Does nothing if disconnect has already cleared the socket.
                    socketConnection?.sendPacket(packet)
                }
            })
    }

    override fun disconnect() {
        if(innerContext != -1L){
            log("disconnect result = ${MezzoCore.closeRemoteConnection(innerContext)}")
            innerContext = -1
        } else {
            log("invalid context, no need to native layer disconnect")
        }

        // Runs whether or not a native context existed, since the socket can be open before a
        // context is set.
        socketConnection?.disconnect()
        socketConnection = null
    }

    private fun openTransitConnection() {
        // Without a token nothing is opened, and NoUnitTokenException is thrown.
        val token = connectionInfo.unitToken ?: throw ConnectionFailedException.NoUnitTokenException()

        socketConnection = createSocketConnection(
            120L,
            50L,
            RxScheduler()
        )

        // Both a false result from connect and a null socketConnection count as failure.
        if (socketConnection?.connect(url, token, object :
            ISocketConnection.TransitListener {
            override fun onInputPacket(transit: ByteArray) {
                // Packets that arrive before openRemoteConnection sets the context, or after
                // disconnect, are dropped.
                if (innerContext != -1L)
                    MezzoCore.receive(innerContext, transit)
            }
        }, object : ISocketConnection.CloseListener {
            override fun onClosed() {
                log("on close")
                disconnectCallback()
            }
        }) != true) {
            socketConnection = null
            throw ConnectionFailedException.OpenTransitServiceException()
        }
    }

    companion object {

        /**
         * Adapts SocketConnection.IScheduler to the DisposableManager helpers, with delays and
         * intervals in milliseconds; clear empties the manager's compositeDisposable.
         */
        private class RxScheduler : SocketConnection.IScheduler, DisposableManager by default() {
            override fun schedule(function: () -> Unit, delay: Long) {
                delay(delay, TimeUnit.MILLISECONDS, block = function)
            }

            override fun schedulePeriodic(function: () -> Unit, delay: Long, interval: Long) {
                periodic(delay, interval, TimeUnit.MILLISECONDS, block = function)
            }

            override fun clear() {
                compositeDisposable.clear()
            }
        }
    }

}
