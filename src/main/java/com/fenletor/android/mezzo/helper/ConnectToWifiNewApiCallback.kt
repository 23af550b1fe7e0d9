package com.fenletor.android.mezzo.helper

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import com.fenletor.android.mezzo.api.connection.wizard.ConnectionErrorType
import com.fenletor.android.mezzo.utils.ILoggable

/**
 * The answer to a request for the hub's Wi-Fi (Android 10 and later): once the network is
 * available the app's traffic is bound to it; no network, or no binding, is a failure.
 */
class ConnectToWifiNewApiCallback(
    private val connectivityManager: ConnectivityManager,
    private val onSuccessConnection: () -> Unit,
    private val onFailedConnection: (ConnectionErrorType) -> Unit,
) : NetworkCallback(), ILoggable {

    override fun onAvailable(network: Network) {
        if (connectivityManager.bindProcessToNetwork(network)) {
            log("Bound to network $network")
            onSuccessConnection()
        } else {
            log("Can't bind to network $network")
            onFailedConnection(ConnectionErrorType.CANT_BIND_TO_NETWORK)
        }
    }

    override fun onUnavailable() {
        log("Requested network is unavailable")
        onFailedConnection(ConnectionErrorType.CANT_BIND_TO_NETWORK)
    }
}
