/*
 * Applies a router mode event to the stored program options, then clears the trusted network data
 * cache, blocking the calling thread on each Rx step. Modes 1 and 2 store the home SSID, password
 * and protection, and add the SSID as a trusted Wi-Fi unless an entry already has that value.
 * Modes 0 and 3 reset those three options. Any other mode leaves them as they were.
 */
package com.fenletor.android.mezzo.api.events.processors

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.processors.base.BaseProcessor
import com.fenletor.android.mezzo.api.response.RouterModeResponse
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RouterModeProcessor : BaseProcessor<RouterModeResponse>(), KoinComponent {

    private val trustedWifiInteractor: ITrustedWifiInteractor by inject()
    private val trustedWifiManager: ITrustedWifiManager by inject()

    override fun processEvent(event: RouterModeResponse, processing: EventProcessing) {
        ProgramOption.RouterMode.saveValue(event.routerMode.toString())
        when (event.routerMode) {
            1, 2 -> {
                // A null SSID or password is saved as an empty string.
                ProgramOption.HomeSsid.saveValue(event.ssid ?: "")
                ProgramOption.HomePassword.saveValue(event.pass ?: "")
                ProgramOption.HomeProtection.saveValue(event.protection.toString())
                event.ssid?.also { addTrustedWifiIfNeed(it) }
            }
            3 -> {
                clearHomeWifiSettings()
            }
            0 -> {
                clearHomeWifiSettings()
            }


        }

        clearNetworkCache()
    }

    private fun clearHomeWifiSettings() {
        ProgramOption.HomeSsid.saveValue("")
        ProgramOption.HomePassword.saveValue("")
        ProgramOption.HomeProtection.saveValue("0")
    }

    private fun clearNetworkCache() {
        trustedWifiManager.clearTrustedNetworkDataCache().blockingAwait()
    }

    private fun addTrustedWifiIfNeed(ssid: String) {
        // Blocks until the trusted Wi-Fi list first emits; the return inside forEach leaves the
        // whole method, so a match skips the add.
        val trustedWifis = trustedWifiInteractor.trustedWifisObservable.toBlocking().first()

        trustedWifis.forEach { trustedWifi ->
            if (trustedWifi.value == ssid)
                return
        }

        trustedWifiInteractor.addTrustedWifi(ssid).blockingAwait()
    }
}
