/*
 * Wraps the Android Wi-Fi and connectivity services in a process-wide singleton that scans for
 * networks, joins and leaves a Wi-Fi network, and reads the current SSID and gateway. Joining
 * branches on API level. From Android Q on, it requests a specific network through
 * ConnectivityManager and keeps the callback in bindToNetworkCallback. Older versions enable a
 * WifiConfiguration and first save the previously connected SSID in preferences.
 * disconnectFromBoundedNetwork undoes whichever path ran, and the new-API connect calls it first
 * so that no earlier request stays registered. Transport checks read the capabilities of the
 * active network.
 */
package com.fenletor.android.mezzo.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import androidx.core.content.edit
import com.fenletor.android.mezzo.api.connection.wizard.ConnectionErrorType
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.model.utils.SuggestedSSID
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getSsid
import com.fenletor.android.mezzo.utils.runDelayed
import java.util.Locale

object NetworkHelper : ILoggable {
    //region Private
    private const val KEY_PREVOIUS_NET = "KEY_PREV_NETWORK"

    /**
     * The value WifiInfo reports when the SSID is not available to the app; getCurrentSSID maps it
     * to an empty string.
     */
    private const val UNKNOWN_SSID = "<unknown ssid>"

    /**
     * Scan frequencies are in MHz, so any result at or above this value is dropped when
     * exclude5GHZ is set.
     */
    private const val WIFI_MIN_5GHZ = 5000

    /**
     * Set only by the Q-and-later connect path and cleared by disconnectFromBoundedNetwork; while
     * it is non-null, the app counts as having a network even if activeNetwork is null.
     */
    private var bindToNetworkCallback: NetworkCallback? = null
    //endregion

    //region WifiManager Methods
    val wifiManager get() = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    //endregion

    //region Connectivity Manager Methods
    @JvmStatic
    fun getConnectivityManager() = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * True when the system reports an active network or when a new-API network request is still
     * registered.
     */
    fun isAppHasActiveNetwork() = getConnectivityManager().activeNetwork != null || bindToNetworkCallback != null
    //endregion

    //region Filtered ScanResults
    fun getFiltredScanResults(exclude5GHZ: Boolean = true): Set<ScanResult>? =
        wifiManager.scanResults?.filter {
            // Keeps only results whose SSID is not blank, that pass the band limit, and that do
            // not start with any of the three prefixes below, matched case-insensitively; the
            // result is null when scanResults is null.
            val ssid = it.getSsid()
            !ssid.isNullOrBlank() && (!exclude5GHZ || it.frequency < WIFI_MIN_5GHZ)
                    && !ssid.startsWith("My-Mezzo_", ignoreCase = true)
                    && !ssid.startsWith("HI-LINK_", ignoreCase = true)
                    && !ssid.startsWith("Nessbp", ignoreCase = true)
        }?.toSet()
    //endregion

    //region Set Suggested Network
    fun setSuggestedNetwork(ssids: List<SuggestedSSID>, onSuccess: () -> Unit, onError: () -> Unit) {
        // Suggestions are built only from Q on; older versions throw IllegalStateException instead
        // of calling either callback, so callers must check the version first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val suggestions = ArrayList<WifiNetworkSuggestion>(ssids.size).apply {
                ssids.forEach {
                    add(
                        WifiNetworkSuggestion.Builder()
                            .setSsid(it.ssid).setWpa2Passphrase(it.password)
                            .setPriority(it.priority)
                            .build()
                    )
                }
            }
            // Only STATUS_NETWORK_SUGGESTIONS_SUCCESS counts as success; any other status code
            // goes to onError.
            val resultCode = wifiManager.addNetworkSuggestions(suggestions)
            if (resultCode == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                log("Suggested network set success")
                onSuccess()
            } else {
                log("Can't set suggested network")
                onError()
            }
        } else {
            throw IllegalStateException("Call new WIFI Api from old Android")
        }
    }
    //endregion

    //region Connect To WIFI
    fun connectToWifi(ssid: String, password: String, onSuccessConnection: () -> Unit, onFailedConnection: (ConnectionErrorType) -> Unit) {
        // Both paths report their outcome only through the callbacks, passing a
        // ConnectionErrorType on failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectToWifiNewApi(ssid, password, onSuccessConnection, onFailedConnection)
        } else {
            connectToWifiOldApi(ssid, password, onSuccessConnection, onFailedConnection)
        }
    }
    //endregion

    //region Disconnect From Network
    fun disconnectFromBoundedNetwork() {
        // Clears the process binding and unregisters the pending request, which releases the
        // requested network; the binding is cleared even when no callback was stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //New API
            getConnectivityManager().bindProcessToNetwork(null)
            bindToNetworkCallback?.let { getConnectivityManager().unregisterNetworkCallback(it) }
        } else {
            // Older versions re-enable the SSID saved before the last old-API connect, if there is
            // one.
            connectToPreviousNetwork()
        }
        // Cleared on both branches so that isAppHasActiveNetwork stops counting the released
        // request.
        bindToNetworkCallback = null
    }
    //endregion

    //region Current SSId & Gateway Address
    fun getCurrentSSID(): String {
        // The SSID arrives wrapped in double quotes, so they are stripped; for example "\"Home\""
        // becomes Home.
        var currentSSID = wifiManager.connectionInfo.ssid.removeSurrounding("\"")
        if (currentSSID == UNKNOWN_SSID) { //If SSID is redacted, then return an empty placeholder
            log("getCurrentSSID: SSID is redacted (unknown ssid)")
            currentSSID = ""
        } else {
            log("getCurrentSSID: $currentSSID")
        }
        return currentSSID
    }


    fun getGatewayAddress(): String? {
        // A missing DhcpInfo is treated like a zero gateway and yields null.
        val gateway = wifiManager.getDhcpInfo()?.gateway ?: 0
        return if (gateway == 0) {
            log("getGatewayAddress: gateway is not available")
            null
        } else {
            String.format(
                Locale.US,
                "%d.%d.%d.%d",
                gateway.and(0xFF),
                gateway.shr(8).and(0xFF),
                gateway.shr(16).and(0xFF),
                gateway.shr(24).and(0xFF)
            ).also {
                log("getGatewayAddress: $it")
            }
        }
    }
    //endregion

    //region Network Types
    @JvmStatic
    fun isActiveNetworkWifi(): Boolean = checkActiveNetworkByType(TRANSPORT_WIFI).also {
        log("isActiveNetworkWifi: $it")
    }

    @JvmStatic
    fun isActiveNetworkCellular() = checkActiveNetworkByType(TRANSPORT_CELLULAR)

    /**
     * True only when some network has Wi-Fi transport while the active network is cellular,
     * meaning Wi-Fi is up but traffic still goes over mobile data.
     */
    fun isWifiConnectedAndNotActive() = getConnectivityManager().run {
        allNetworks.any {
            val networkInfo = getNetworkCapabilities(it)
            networkInfo?.hasTransport(TRANSPORT_WIFI) ?: false
        }
    } && isActiveNetworkCellular()
    //endregion

    //region Check Active Network Private Methods
    private fun checkActiveNetworkByType(type: Int): Boolean {
        val cm = getConnectivityManager()
        // A missing active network, or one with no capabilities, counts as not matching.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasTransport(type)
    }
    //endregion

    //region Connect To Wifi Private Methods
    private fun connectToWifiOldApi(
        ssid: String,
        password: String,
        onSuccessConnection: () -> Unit,
        onFailedConnection: (ConnectionErrorType) -> Unit
    ) {
        // This throw runs before the try block, so it reaches the caller rather than
        // onFailedConnection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            throw IllegalStateException("Call old WIFI Api from new Android")
        try {
            val wifiManager = this.wifiManager
            // Configured networks store their SSIDs in double quotes, so both the lookup and the
            // new configuration use the quoted form.
            val alreadyConfiguredSSID =
                wifiManager.configuredNetworks.firstOrNull { it.SSID == "\"$ssid\"" }

            val wifiConfig = alreadyConfiguredSSID ?: WifiConfiguration().apply {
                SSID = "\"$ssid\""
                preSharedKey = "\"$password\""
            }
            // An existing configuration is reused by its id rather than added again; addNetwork
            // returns -1 on failure.
            val networkId = if (alreadyConfiguredSSID == null) {
                wifiManager.addNetwork(wifiConfig)
            } else {
                wifiConfig.networkId
            }
            // Only a positive id proceeds; otherwise error() throws IllegalStateException, which
            // the catch below reports as CANT_BIND_TO_NETWORK.
            if (networkId > 0) { //If network added
                //Save previous connected network
                preferences.edit {
                    // The current SSID is saved before disconnecting, so
                    // disconnectFromBoundedNetwork can later return to the network the device was
                    // on.
                    putString(KEY_PREVOIUS_NET, getCurrentSSID())
                }
                wifiManager.saveConfiguration()
                // The device disconnects first; enableNetwork with true then disables the other
                // networks, and reconnect joins the selected one.
                wifiManager.disconnect()
                if (!wifiManager.enableNetwork(networkId, true)) {
                    log("Can't enabled ssid")
                    onFailedConnection(ConnectionErrorType.CANT_BIND_TO_NETWORK)
                    return
                }
                if (wifiManager.reconnect()) {
                    // After the runDelayed wait of 4, Wi-Fi that is up while cellular stays active
                    // is reported as CELLULAR_IS_ACTIVE; anything else counts as success.
                    runDelayed(4) {
                        if (isWifiConnectedAndNotActive()){
                            onFailedConnection(ConnectionErrorType.CELLULAR_IS_ACTIVE)
                        } else {
                            onSuccessConnection()
                        }
                    }
                } else {
                    log("Can't reconnect to ssid")
                    onFailedConnection(ConnectionErrorType.CANT_BIND_TO_NETWORK)
                }
            } else {
                error("Can't update network: $ssid")
            }
        } catch (e: IllegalStateException) {
            // Only IllegalStateException is caught here, including the one from error() above;
            // other exceptions propagate to the caller.
            log("Can't connect to wizardSSID", e)
            onFailedConnection(ConnectionErrorType.CANT_BIND_TO_NETWORK)
        }
    }

    private fun connectToPreviousNetwork() {
        // Does nothing when no SSID was saved or no configured network matches it; the key is
        // removed only after the matching network has been re-enabled.
        preferences.getString(KEY_PREVOIUS_NET, null)?.let { networkSsid ->
            wifiManager.configuredNetworks?.firstOrNull { it.SSID == "\"$networkSsid\"" }
                ?.let { network ->
                    wifiManager.apply {
                        disconnect()
                        enableNetwork(network.networkId, true)
                        reconnect()
                        with(preferences.edit()) {
                            remove(KEY_PREVOIUS_NET)
                            apply()
                        }
                    }
                }
        }
    }


    private fun connectToWifiNewApi(
        ssid: String,
        password: String,
        onSuccessConnection: () -> Unit,
        onFailedConnection: (ConnectionErrorType) -> Unit
    ) {
        // The version check throws before any state changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            throw IllegalStateException("Call new WIFI Api from old Android")
        // Releases any earlier request and binding first, so bindToNetworkCallback never holds
        // more than one live callback.
        disconnectFromBoundedNetwork() //Disconnect from previous connected network
        val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .build()

        // Removing NET_CAPABILITY_INTERNET lets a Wi-Fi network without internet access satisfy
        // the request, and the specifier limits it to the given SSID and WPA2 passphrase.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(wifiNetworkSpecifier)
            .build()

        val networkCallback =
            ConnectToWifiNewApiCallback(getConnectivityManager(), onSuccessConnection, onFailedConnection)
        // The callback is stored before requestNetwork, so disconnectFromBoundedNetwork can
        // unregister it even if it has not fired yet.
        bindToNetworkCallback = networkCallback
        getConnectivityManager().requestNetwork(networkRequest, networkCallback)
    }
    //endregion

}
