package com.fenletor.android.mezzo.mvp.model.trustedwifi.dao

import com.fenletor.android.mezzo.model.TrustedWifi

/** The stored trusted Wi-Fi networks of each hub. */
interface ITrustedWifiDatabase {
    fun getTrustedWifiList(hubId: Long): List<TrustedWifi>
}
