/*
 * Opens and closes a direct connection to a hub through MezzoCoreDirectConnectionGate, choosing
 * the hub's IP and port before each attempt. connect resets the AP-gateway flag and then calls
 * BaseConnection.connect, which runs buildContext and then the overridden isContextValid.
 * buildContext resolves the HubDevice and the user address, then stores the context returned by
 * the gate in innerContext. When that context is not positive, isContextValid makes one more
 * buildContext attempt, but only if the address came from the stored connection info or from the
 * AP gateway.
 */
package com.fenletor.android.mezzo.api.connection.implementation

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.api.connection.utils.EventsCallback
import com.fenletor.android.mezzo.api.connection.utils.IStaticAddressSettingsProvider
import com.fenletor.android.mezzo.api.connection.utils.MezzoCoreDirectConnectionGate
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.utils.BlockDirectConnectionHelper
import com.fenletor.android.mezzo.utils.HlkSearchHelper
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.mezzo_core.callback.MezzoConnectionCallback
import com.fenletor.mezzo_core.model.HubDevice

/**
 * Address sent to the gate when the connection mode is neither WIZARD_ADMIN nor DEFAULT.
 */
const val ANONYMOUS_INDEX = 0xFF

/** The hub's address on its own Wi-Fi: the setting R.string.hub_lan_ip / R.integer.hub_lan_port. */
val MEZZO_IP_ON_MEZZO_SSID: String get() = appContext.getString(R.string.hub_lan_ip)
val MEZZO_PORT_ON_MEZZO_SSID: Int get() = appContext.resources.getInteger(R.integer.hub_lan_port)
/**
 * Port paired with the Wi-Fi gateway address when the phone is joined to a NESS-CENTRAL-GEN2
 * access point; see findApGatewayHub.
 */
const val NESS_CENTRAL_GEN2_PORT_ON_AP = 9469

/**
 * Direct connection to mezzo unit with known IP
 */
class HubConnection(
    private val staticSettingsProvider: IStaticAddressSettingsProvider,
    private val trustedWifiManager: ITrustedWifiManager,
    private val mezzoCoreDirectConnectionGate: MezzoCoreDirectConnectionGate,
    private val disconnectCallback: () -> Unit
) : BaseConnection() {

    override val type: ConnectionType
        get() = ConnectionType.DIRECT

    private lateinit var connectionData: HubDevice
    /**
     * Set when connectionData came from the IP and port stored in connectionInfo; it tells
     * isContextValid to clear the trusted network cache and try again.
     */
    private var isUsedTrustedCache = false
    /**
     * Set once the AP gateway address has been used, so findApGatewayHub returns null on the retry
     * and the HLK search runs instead. Only connect resets it.
     */
    private var apGatewayTried = false
    private val eventsCallback: MezzoConnectionCallback = EventsCallback(type) { disconnectCallback() }

    override fun buildContext() {
        setupHubConnectionData()

        val userAddress = setupUserAddress()

        log("-> going connect with\nip: ${connectionData.ip}\nport: ${connectionData.port}\nssid: ${connectionData.ssid}\naddress: $userAddress")

        // This check comes after the hub and the user address are resolved, so their exceptions
        // still surface while direct connection is blocked.
        if (BlockDirectConnectionHelper.isDirectConnectionBlocked()) {
            log("Direct connection is blocked in BlockDirectConnectionHelper")
            innerContext = -1
            return
        }

        innerContext = mezzoCoreDirectConnectionGate.openDirectConnection(
            connectionData.ip,
            connectionData.port,
            userAddress,
            eventsCallback)
    }

    override fun connect(): Boolean {
        apGatewayTried = false
        return super.connect()
    }

    override fun disconnect() {
        if (innerContext != -1L) {
            log("disconnect result = ${mezzoCoreDirectConnectionGate.closeDirectConnection(innerContext)}")
            innerContext = -1
        } else {
            log("invalid context, no need to disconnect")
        }
    }

    /**
     * Example: the stored IP yields context 0, so isUsedTrustedCache is true, the cache is cleared
     * and buildContext runs again. The base check then keeps a positive result or sets
     * innerContext to -1. At most one retry happens per call, and a retry can throw any exception
     * that buildContext throws.
     */
    override fun isContextValid(): Boolean {
        if(innerContext > 0){
            return true
        }
        return if(isUsedTrustedCache) {
            retryWithHLKSearch()
            super.isContextValid()
        } else if (apGatewayTried) {
            retryWithSearch()
            super.isContextValid()
        } else {
            super.isContextValid()
        }
    }

    private fun retryWithSearch() {
        log("AP gateway connection failed. Fallback to HLK search")
        buildContext()
    }

    private fun retryWithHLKSearch() {
        isUsedTrustedCache = false
        // blockingAwait waits on the calling thread until the cache clear completes, and only then
        // does the rebuild run.
        trustedWifiManager.clearTrustedNetworkDataCache().blockingAwait()
        buildContext()
    }

    private fun setupHubConnectionData() {
        isUsedTrustedCache = false
        // connectionInfo is a computed property, so every read below recomputes it from the wizard
        // interactor or from HubManager.
        val hubSsid = connectionInfo.ssid
        // The branch order sets the priority: static settings first, then the hub's own Wi-Fi
        // address, then the stored IP and port, then the AP gateway, and last the HLK search.
        val device = when {
            staticSettingsProvider.isEnabled -> {
                HubDevice(
                    staticSettingsProvider.getStaticIp(),
                    staticSettingsProvider.getStaticPort(),
                    hubSsid)
            }
            trustedWifiManager.isConnectedToMezzoWifi() -> {
                HubDevice(
                    MEZZO_IP_ON_MEZZO_SSID,
                    MEZZO_PORT_ON_MEZZO_SSID,
                    hubSsid)
            }
            isPossibleToUseCache(connectionInfo) -> {
                isUsedTrustedCache = true
                connectionInfo.getHubDevice()
            }
            else -> {
                findApGatewayHub(hubSsid) ?: HlkSearchHelper.searchAndSaveHub(hubSsid, true)
            }
        }

        // Only the last branch can yield null, which means neither the gateway nor the search
        // found the hub.
        connectionData = device ?: throw ConnectionFailedException.MezzoNotFoundByHLKException()
    }

    /**
     * Used for NESS-CENTRAL-GEN2
     */
    private fun findApGatewayHub(targetSsid: String): HubDevice? {
        // A device is returned only on the first try, only for an SSID containing Nessbp that the
        // phone is currently joined to (compared case-insensitively), and only when a gateway
        // address is known.
        if (apGatewayTried) return  null
        if (!targetSsid.contains("Nessbp")) return null
        if(!NetworkHelper.getCurrentSSID().equals(targetSsid, true)) return null
        val gatewayAddr = NetworkHelper.getGatewayAddress() ?: return null
        apGatewayTried = true
        log("Connected to device AP: $targetSsid. Use gateway ip: $gatewayAddr")
        return HubDevice(gatewayAddr, NESS_CENTRAL_GEN2_PORT_ON_AP, targetSsid)
    }

    /**
     * WIZARD_ADMIN always uses address 1. DEFAULT needs the unit user's number and throws
     * NoUnitUserException without one. Every other mode connects as ANONYMOUS_INDEX.
     */
    private fun setupUserAddress(): Int {
        return when (connectionInfo.connectionMode ) {
            ConnectionMode.WIZARD_ADMIN -> 1
            ConnectionMode.DEFAULT -> {
                connectionInfo.unitUser?.let {
                    log("valid user with address: ${it.number}")
                    it.number.toInt()
                }?: throw ConnectionFailedException.NoUnitUserException()
            }
            else -> {
                log("user is unavailable. Connect as anonymous.")
                ANONYMOUS_INDEX
            }
        }
    }

    private fun isPossibleToUseCache(connectionInfo: ConnectionInfo): Boolean {
        if(connectionInfo.connectionMode != ConnectionMode.DEFAULT) return false
        if(connectionInfo.port== null) return false
        // ip?.isBlank() != false rejects both a null IP and a blank IP.
        if(connectionInfo.ip?.isBlank() != false) return false
        if(connectionInfo.port == 0) return false
        return true
    }

    private fun ConnectionInfo.getHubDevice(): HubDevice{
        return HubDevice(ip!!, port!!, ssid)
    }

}
