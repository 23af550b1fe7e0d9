/*
 * Decides whether the phone's current Wi-Fi counts as trusted or as the hub's own network, and
 * resets the stored connection info for the hub network. Each check reads the current SSID from
 * NetworkHelper. The trusted check rebuilds its list on every call by blocking on the repository's
 * observable, then appending the home SSID option and the hub's SSID. The hub's SSID comes from
 * HubManager.hub, so with no hub set, the Mezzo check returns false and clearing the cache writes
 * nothing.
 */
package com.fenletor.android.mezzo.utils

import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.repository.ITrustedWifiRepository
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo_core.model.HubDevice
import io.reactivex.rxjava3.core.Completable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TrustedWifiManager(
    private val trustedWifiRepository: ITrustedWifiRepository
) : KoinComponent, ILoggable, ITrustedWifiManager {

    override fun clearTrustedNetworkDataCache(): Completable {
        val ssid = getStoredMezzoWifiSsid()
        return if (ssid != null) {
            get<IMezzoDataBase>()
                .updateMezzoConnectionInfo(HubDevice(null, 0, ssid))
        } else {
            log("Cannot clear trusted network cache: Mezzo ssid is null.")
            // The caller still gets a completed Completable rather than an error when no hub SSID
            // is known.
            Completable.complete()!!
        }
    }

    override fun isConnectedToTrustedWifi(): Boolean = isTrustedWifi(getCurrentSsid())

    override fun isConnectedToMezzoWifi(): Boolean {
        val currentSsid = getCurrentSsid()
        val storedMezzoWifiSsid = getStoredMezzoWifiSsid() ?: return false
        // Case is ignored here, while isTrustedWifi matches exactly; a null current SSID never
        // equals the stored one.
        return storedMezzoWifiSsid.equals(currentSsid, ignoreCase = true)
    }

    /**
     * Collects the saved trusted networks, the home network option (if set)
     * and the stored Mezzo SSID.
     *
     * @return List<String> of trusted ssids
     */
    private fun getTrustedSsids(): List<String> {
        val trustedWifiNames = trustedWifiRepository.trustedWifisObservable
            .map { list -> list!!.map { it.name } }
            .toBlocking()
            .first()
        val homeSsid = ProgramOption.HomeSsid.get()
        // A null or empty home SSID and a null hub SSID are dropped; e.g. trusted [A], home "" and
        // hub "H" give [A, H].
        val optionList = listOfNotNull(
            if (!homeSsid.isNullOrEmpty()) homeSsid else null,
            getStoredMezzoWifiSsid()
        )
        val ssidItem: MutableList<String> = trustedWifiNames!!.toMutableList()
        ssidItem.addAll(optionList)
        log("Founded trusted SSIDs: $ssidItem")
        return ssidItem
    }

    private fun getStoredMezzoWifiSsid(): String? = HubManager.hub?.ssid

    private fun isTrustedWifi(ssid: String?): Boolean {
        val trustedSsids: List<String> = getTrustedSsids()
        if (trustedSsids.isEmpty()) return false
        for (s in trustedSsids) {
            // Exact, case-sensitive match; a null ssid matches nothing, since the list holds only
            // non-null strings.
            if (s == ssid) return true
        }
        return false
    }

    private fun getCurrentSsid(): String? {
        val currentSsidEquivalent = NetworkHelper.getCurrentSSID()
        // ifEmpty only changes the log text; an empty SSID is returned unchanged.
        log("Current Wifi SSID: ${currentSsidEquivalent.ifEmpty { "empty" }}")
        return currentSsidEquivalent
    }
}
