package com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor

import io.reactivex.rxjava3.core.Completable
import rx.Observable

/** The current hub's trusted Wi-Fi networks: the app connects to the hub directly on them. */
interface ITrustedWifiInteractor {
    val trustedWifisObservable: Observable<List<TrustedSsid>>
    fun addTrustedWifi(ssid: String): Completable
    fun deleteTrustedWifi(ssid: String): Completable
}

/** One trusted network; callers read its name as ssid or as value. */
data class TrustedSsid(val ssid: String) {
    val value: String get() = ssid
}
