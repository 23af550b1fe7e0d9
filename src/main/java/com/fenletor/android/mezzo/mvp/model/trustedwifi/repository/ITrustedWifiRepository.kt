package com.fenletor.android.mezzo.mvp.model.trustedwifi.repository

import com.fenletor.android.mezzo.model.TrustedWifi
import rx.Observable

/** The trusted Wi-Fi networks of the current hub as the app stores them. */
interface ITrustedWifiRepository {
    val trustedWifisObservable: Observable<List<TrustedWifi>>
    fun getTrustedWifis(hubId: Long): List<TrustedWifi>
    fun add(wifi: TrustedWifi)
    fun delete(hubId: Long, ssid: String)
}
