/*
 * Removes a trusted Wi-Fi name through the interactor, running the call on the given dispatcher.
 * Unlike adding, it does no duplicate or home-network check first.
 */
package com.fenletor.android.mezzo.mvi.useCase.trustedWifi

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class DeleteTrustedWifiUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val interactor: ITrustedWifiInteractor,
    private val poRequester: IPoSocketRequester,
    private val hubProvider: HubProvider,
    private val stringProvider: StringProvider,
) {

    /**
     * blockingAwait holds the dispatcher thread until the interactor's completable finishes, and
     * rethrows any error from it inside the runWithContextAndCatch block.
     */
    suspend fun deleteTrustedWifi(wifiSsid: String): Result<Unit> = runWithContextAndCatch(dispatcher) {
        interactor.deleteTrustedWifi(wifiSsid).blockingAwait()
    }

    private fun getHomeWifiSsid(): String? {
        val hub = hubProvider.requireHub()
        if (hub.type.isNessCentral) return null

        return poRequester.getPo(ProgramOption.HomeSsid).saveValue()
            .value
            .takeIf { it.isNotEmpty() }
    }

}
