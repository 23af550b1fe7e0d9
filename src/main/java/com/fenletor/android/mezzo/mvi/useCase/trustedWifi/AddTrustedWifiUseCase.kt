/*
 * Checks a Wi-Fi name against the current hub's stored trusted networks and the hub's home
 * network, then adds it as trusted. addNewTrustedWiFi runs on the given dispatcher and reads the
 * stored names. It appends the home SSID that getHomeWifiSsid reads from the hub's program
 * options, and calls the interactor only when the name is not already present.
 */
package com.fenletor.android.mezzo.mvi.useCase.trustedWifi

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.OpenConnectionResult
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.model.TrustedWifi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.dao.ITrustedWifiDatabase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class AddTrustedWifiUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val interactor: ITrustedWifiInteractor,
    private val database: ITrustedWifiDatabase,
    private val poRequester: IPoSocketRequester,
    private val hubProvider: HubProvider,
    private val stringProvider: StringProvider,
    private val clientProvider: ClientProvider,
) {
    suspend fun addNewTrustedWiFi(wifiSsid: String): Result<Unit> = runWithContextAndCatch(dispatcher) {
        // Example: stored names ["Office"] and home SSID "Home" give ["Office", "Home"]. A null or
        // blank home SSID leaves the stored list unchanged.
        val existingWifiList = database
            .getTrustedWifiList(hubProvider.requireHub().id)
            .map(TrustedWifi::name)
            .let { list ->
                getHomeWifiSsid()?.let { wifiName ->
                    if (wifiName.isNotBlank()) list + wifiName else list
                } ?: list
            }
        // The match is exact and case-sensitive, so "home" would not clash with "Home".
        if (existingWifiList.contains(wifiSsid)) {
            throw IllegalArgumentException(
                stringProvider.getString(R.string.trusted_wifis_already_exist)
            )
        }
        interactor.addTrustedWifi(wifiSsid).blockingAwait()
    }

    private fun getHomeWifiSsid(): String? {
        val hub = hubProvider.requireHub()
        // Ness Central hubs skip the lookup, so only the stored names are checked.
        if (hub.type.isNessCentral) return null

        // Uses the open connection or tries one connect. If neither is online, the home SSID is
        // not read and the check relies on the stored names alone.
        if (clientProvider.state == ConnectionState.ONLINE || clientProvider.connect() == OpenConnectionResult.ONLINE) {
            return poRequester.getPo(ProgramOption.HomeSsid).saveValue()
                .value
                .takeIf { it.isNotEmpty() }
        } else return null
    }
}
