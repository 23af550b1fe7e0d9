/*
 * Reads a hub's stored trusted Wi-Fi rows synchronously through cupboard, selecting those whose
 * unit_id is the hub id.
 */
package com.fenletor.android.mezzo.mvp.model.trustedwifi.dao

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.TrustedWifi
import kotlinx.coroutines.CoroutineDispatcher

class TrustedWifisDatabase(@Suppress("unused") private val dispatcher: CoroutineDispatcher) : ITrustedWifiDatabase {
    override fun getTrustedWifiList(hubId: Long): List<TrustedWifi> =
        cupboard.query(MezzoContentProvider.CONTENT_URI_TRUSTED_WIFIS, TrustedWifi::class.java)
            .withSelection("unit_id = ?", hubId.toString())
            .list()
}
