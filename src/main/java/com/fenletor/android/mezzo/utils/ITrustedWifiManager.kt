/*
 * Wi-Fi checks; the cache clear returns a Completable to subscribe to.
 */
package com.fenletor.android.mezzo.utils

import io.reactivex.rxjava3.core.Completable

interface ITrustedWifiManager {
    fun clearTrustedNetworkDataCache(): Completable

    fun isConnectedToTrustedWifi(): Boolean

    fun isConnectedToMezzoWifi(): Boolean
}
