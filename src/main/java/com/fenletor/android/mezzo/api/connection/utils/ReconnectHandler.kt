/*
 * Watches network changes and queues connection commands on ClientFacade. enable and disable
 * register and unregister this singleton as a callback for internet-capable Wi-Fi or cellular
 * networks. A new network triggers a smart reconnect. A lost network is rechecked after one
 * second, which reconnects if another network is active and disconnects otherwise. Both reactions
 * happen only with a stored, authorized hub, a launched app and no wizard running.
 */
package com.fenletor.android.mezzo.api.connection.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.fenletor.android.mezzo.isAppLaunched
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.di.KoinScopeProvider
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default_
import java.util.concurrent.TimeUnit

object ReconnectHandler : ConnectivityManager.NetworkCallback(), ILoggable, DisposableManager by default_() {

    private val connectivityManager: ConnectivityManager
        get() = NetworkHelper.getConnectivityManager()

    /**
     * Adding several transport types matches a network with any of them, so Wi-Fi and cellular
     * both qualify.
     */
    private val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

    fun enable() {
        log("enabled")
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    fun disable() {
        log("disabled")
        // Unregistering a callback that was never registered throws, so disable can run even when
        // enable was not called.
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (e: RuntimeException) {
            log("network callback was not registered")
        }
        compositeDisposable.clear()
    }


    override fun onAvailable(network: Network) {
        if (HubManager.hub != null &&
                HubManager.isAuthorized &&
                isAppLaunched &&
                !KoinScopeProvider.wizardInteractor.isWizardInProgress()
        ) {
            log("New Network available $network")
            ClientFacade.addCommand(ConnectionCommand.SMART_RECONNECT)
        }
    }

    override fun onLost(network: Network) {
        if (HubManager.hub != null &&
                HubManager.isAuthorized &&
                isAppLaunched &&
                !KoinScopeProvider.wizardInteractor.isWizardInProgress()
        ) {
            log("Lost network $network")
            // With the one-second wait, a switch from lost Wi-Fi to an active cellular network
            // ends in a reconnect rather than a disconnect.
            delay(1, TimeUnit.SECONDS) {
                // The wizard is checked again because it may have started during the delay; in
                // that case a disconnect is queued even if a network is active.
                if (connectivityManager.activeNetwork != null && !KoinScopeProvider.wizardInteractor.isWizardInProgress()) {
                    log("Has active network")
                    ClientFacade.addCommand(ConnectionCommand.SMART_RECONNECT)
                } else {
                    log("Time to disconnect")
                    ClientFacade.addCommand(ConnectionCommand.DISCONNECT)
                }
            }
        }
    }
}
