/*
 * Keeps one shared connection manager for the whole process and builds it lazily, taking its three
 * dependencies from Koin. It hands connection state to a ConnectionHolder and decides whether that
 * holder connects DIRECT or REMOTE, based on the wizard, whether the hub is activated,
 * static-address settings and trusted Wi-Fi. connect runs under connectionLock, and if a DIRECT
 * attempt ends OFFLINE it tries REMOTE instead. smartReconnect switches type, or repairs the link,
 * when the right type has changed. Commands go through perform, which runs them one at a time
 * under a separate commandLock, using the holder's native context handle.
 */
package com.fenletor.android.mezzo.api.connection

import com.fenletor.android.mezzo.BuildConfig
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType
import com.fenletor.android.mezzo.api.connection.utils.IStaticAddressSettingsProvider
import com.fenletor.android.mezzo.di.KoinScopeProvider
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.android.mezzo.utils.analytics.Analytics
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class Client private constructor(
    private val trustedWifiManager: ITrustedWifiManager,
    private val staticAddressProvider: IStaticAddressSettingsProvider,
    private val connectionHolder: ConnectionHolder
) : ClientProvider, ILoggable {

    companion object : KoinComponent, ILoggable {
        /**
         * Volatile so that threads reading the instance outside the lock see a fully assigned
         * value in the double-checked locking below.
         */
        @Volatile
        private var innerInstance: Client? = null

        val instance: Client
            /**
             * The default getter would compile to getInstance(), which would clash with the
             * function below, so the JVM name is changed.
             */
            @JvmName("instance") get() = getInstance()

        fun getInstance(): Client {
            // The first check skips the lock once the instance exists, and the second check,
            // inside the lock, stops two threads from both building a Client.
            if (innerInstance == null) {
                synchronized(this) {
                    if (innerInstance == null) {
                        innerInstance = Client(
                            get(),
                            get(),
                            get()
                        )
                    }
                }
            }
            return innerInstance!!
        }

        /**
         * This only drops the reference, without disconnecting; the next getInstance builds a new
         * Client and fetches its dependencies from Koin again.
         */
        fun freeClient() {
            innerInstance = null
        }
    }

    override val connectionPublishSubject: Observable<Pair<ConnectionType, ConnectionState>>
        get() = connectionHolder.connectionPublishSubject

    val connectionSubject: BehaviorSubject<Pair<ConnectionType, ConnectionState>>
        get() = connectionHolder.connectionStateBS

    override val isDirect: Boolean
        get() = connectionHolder.currentConnectionType == ConnectionType.DIRECT

    override val isRemote: Boolean
        get() = connectionHolder.currentConnectionType == ConnectionType.REMOTE

    override val state: ConnectionState
        get() = connectionHolder.connectionState

    /**
     * Read from the holder on every access; perform rejects any value that is zero or negative.
     */
    private val coreContext: Long get() = connectionHolder.context

    /**
     * Commands run one at a time under commandLock; require throws IllegalArgumentException when
     * the context is not positive.
     */
    override fun <T> perform(block: (Long) -> T): T {
        synchronized(commandLock) {
            require(coreContext > 0) { "Context is invalid" }
            return block.invoke(coreContext)
        }
    }

    override fun connect(): OpenConnectionResult {
        // Authorization and the network check happen before the lock is taken, and failing either
        // one returns SETUP_FAILED.
        if (!HubManager.isAuthorized) {
            return OpenConnectionResult.SETUP_FAILED
        }
        if (!NetworkHelper.isAppHasActiveNetwork()) {
            return OpenConnectionResult.SETUP_FAILED
        }
        synchronized(connectionLock) {
            return when (state) {
                ConnectionState.ONLINE -> {
                    log("already connected")
                    OpenConnectionResult.ONLINE
                }

                // Only an IllegalStateException becomes SETUP_FAILED; any other exception from
                // opening the connection propagates to the caller.
                ConnectionState.OFFLINE -> try {
                    openConnection()
                } catch (e: IllegalStateException) {
                    log("gor error while open connection", e)
                    OpenConnectionResult.SETUP_FAILED
                }

                // A connection already in progress reports SETUP_FAILED at once rather than
                // waiting for it to finish.
                ConnectionState.CONNECTING -> {
                    log("connection in progress")
                    OpenConnectionResult.SETUP_FAILED
                }
            }
        }
    }

    override fun disconnect() {
        // Only OFFLINE skips the holder; CONNECTING and ONLINE both call its disconnect.
        if (state == ConnectionState.OFFLINE) {
            log("already disconnected")
            return
        }
        connectionHolder.disconnect()
    }

    override fun reconnect(): OpenConnectionResult {
        disconnect()
        return connect()
    }

    /**
     * Repair connection if it broken,
     * reconnect to another type if needed
     */
    fun smartReconnect(): OpenConnectionResult {
        // For example, when ONLINE over REMOTE and the phone joins trusted Wi-Fi,
        // chooseConnectionType returns DIRECT, so reconnect runs. When the type already matches,
        // an availability error calls connect(), which opens a connection only if the state is
        // OFFLINE by then.
        return when (state) {
            ConnectionState.OFFLINE -> connect()
            ConnectionState.ONLINE -> {
                val currentConnectionType = connectionHolder.currentConnectionType
                val type = chooseConnectionType() //step 1 find target connection type
                if (currentConnectionType != type) {
                    return reconnect() // reconnect to correct connection type
                }
                //step 2 check the connection of the target type and repair it if broken
                return when (connectionHolder.checkConnectionAvailability()) {
                    Result.OFFLINE_ERROR, Result.SETUP_ERROR -> connect()
                    Result.OK -> {
                        log("no need to reconnect target and current type is: $type")
                        OpenConnectionResult.ONLINE
                    }
                }
            }

            ConnectionState.CONNECTING -> OpenConnectionResult.SETUP_FAILED
        }
    }

    private fun openConnection(): OpenConnectionResult {
        val type = chooseConnectionType()
        // The type is chosen once, and the result of the first attempt decides whether a fallback
        // is tried.
        return handleFirstConnectionResult(
            connectWithType(type),
            type
        )
    }

    private fun connectWithType(selectedType: ConnectionType): OpenConnectionResult {
        return when (connectionHolder.connect(selectedType)) {
            Result.OK -> OpenConnectionResult.ONLINE
            Result.OFFLINE_ERROR -> OpenConnectionResult.OFFLINE
            Result.SETUP_ERROR -> OpenConnectionResult.SETUP_FAILED
        }
    }

    /**
     * When DIRECT ends OFFLINE, the failure is sent to analytics on non-staging builds and REMOTE
     * is tried; REMOTE's result is returned as it is. When REMOTE ends OFFLINE the result is
     * SETUP_FAILED, with no fallback to DIRECT.
     */
    private fun handleFirstConnectionResult(
        result: OpenConnectionResult,
        selectedType: ConnectionType
    ): OpenConnectionResult {
        return when (result) {
            OpenConnectionResult.SETUP_FAILED -> OpenConnectionResult.SETUP_FAILED

            OpenConnectionResult.ONLINE -> OpenConnectionResult.ONLINE
            OpenConnectionResult.OFFLINE -> {
                // connect to Unit if we can choose another type
                if (selectedType == ConnectionType.DIRECT) {
                    if (!BuildConfig.IS_STAGING) {
                        Analytics.logDirectConnectionFailed()
                    }
                    log("First connection setup failed. Try connect to UNIT")
                    connectWithType(ConnectionType.REMOTE)
                } else {
                    OpenConnectionResult.SETUP_FAILED
                }
            }
        }
    }

    private fun chooseConnectionType(): ConnectionType {
        // DIRECT is chosen when any one of the four conditions holds, and REMOTE only when none of
        // them does.
        val type = when {
            KoinScopeProvider.wizardInteractor.isWizardInProgress() ||
                    !HubManager.requireHub().isActivated ||
                    staticAddressProvider.isEnabled() ||
                    trustedWifiManager.isConnectedToTrustedWifi() -> {
                ConnectionType.DIRECT
            }

            else -> ConnectionType.REMOTE
        }
        log("Select type ~> $type for connection")
        return type
    }

    /**
     * The holder's outcome for a connect or availability check; connectWithType maps it onto
     * OpenConnectionResult.
     */
    enum class Result {
        OK,
        OFFLINE_ERROR,
        SETUP_ERROR
    }

    /**
     * Commands and connection changes use separate locks, so perform can run while connect is
     * holding connectionLock.
     */
    private val commandLock = Any()
    private val connectionLock = Any()

}
