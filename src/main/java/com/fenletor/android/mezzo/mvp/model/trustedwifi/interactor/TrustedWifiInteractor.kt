/*
 * Keeps the current hub's trusted networks the same on the cloud and in the local store. Each
 * change first sends the hub's whole new list to the cloud and then updates the local rows, so a
 * failed cloud call leaves the store unchanged. Both steps run on the scheduler that subscribes
 * the Completable.
 */
package com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor

import com.fenletor.android.mezzo.model.TrustedWifi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.api.ITrustedWifiApi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.repository.ITrustedWifiRepository
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import io.reactivex.rxjava3.core.Completable
import rx.Observable

class TrustedWifiInteractor(
    private val api: ITrustedWifiApi,
    private val repository: ITrustedWifiRepository,
    private val hubProvider: HubProvider,
) : ITrustedWifiInteractor {

    override val trustedWifisObservable: Observable<List<TrustedSsid>>
        get() = repository.trustedWifisObservable.map { list -> list.map { TrustedSsid(it.name) } }

    /** The cloud takes the whole new list first; the app stores the network only once it has. */
    override fun addTrustedWifi(ssid: String): Completable = Completable.fromAction {
        val hub = hubProvider.requireHub()
        val names = repository.getTrustedWifis(hub.id).map { it.name }
        // Adding a name that is already stored completes without a cloud call.
        if (ssid in names) return@fromAction
        api.putTrustedSsids(hub.serial, names + ssid)
        repository.add(TrustedWifi(ssid, hub.id))
    }

    override fun deleteTrustedWifi(ssid: String): Completable = Completable.fromAction {
        val hub = hubProvider.requireHub()
        // Kotlin's list minus removes only the first entry equal to ssid; an unknown ssid still
        // sends the unchanged list, and the local delete then matches no row.
        api.putTrustedSsids(hub.serial, repository.getTrustedWifis(hub.id).map { it.name } - ssid)
        repository.delete(hub.id, ssid)
    }
}
