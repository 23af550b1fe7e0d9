package com.fenletor.android.mezzo.mvp.model.trustedwifi.api

/** The trusted Wi-Fi networks of a hub, as the cloud keeps them with the hub's unit device. */
interface ITrustedWifiApi {
    fun putTrustedSsids(serial: String, ssids: List<String>)
}
