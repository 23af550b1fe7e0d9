/*
 * Gives the trusted Wi-Fi networks as the app stores them. A live RxJava 1 stream for the current
 * hub is built by switching a content-provider query per hub and converting it from RxJava 3.
 * Synchronous reads, inserts and deletes for a given hub go through the database and cupboard.
 */
package com.fenletor.android.mezzo.mvp.model.trustedwifi.repository

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.TrustedWifi
import com.fenletor.android.mezzo.mvp.model.mezzo.currentMezzoObservable
import com.fenletor.android.mezzo.mvp.model.trustedwifi.dao.ITrustedWifiDatabase
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import hu.akarnokd.rxjava3.interop.RxJavaInterop
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable as Observable3
import rx.Observable

class TrustedWifiRepository(private val database: ITrustedWifiDatabase) : ITrustedWifiRepository {

    /** The current hub's list, emitted again when the hub or the table changes. */
    override val trustedWifisObservable: Observable<List<TrustedWifi>>
        get() = RxJavaInterop.toV1Observable(currentMezzoObservable.switchMap { mezzo ->
            val hubId = mezzo.value?.id ?: return@switchMap Observable3.just(emptyList<TrustedWifi>())
            // Selects rows whose unit_id is this hub's id; no current hub yields one empty list.
            loadFromDatabaseRx3(MezzoContentProvider.CONTENT_URI_TRUSTED_WIFIS, TrustedWifi::class.java,
                null, "unit_id = ?", arrayOf(hubId.toString()))
        }, BackpressureStrategy.LATEST)

    /**
     * A synchronous read on the caller's thread, used by the interactor to build the full list it
     * sends to the cloud.
     */
    override fun getTrustedWifis(hubId: Long): List<TrustedWifi> = database.getTrustedWifiList(hubId)

    override fun add(wifi: TrustedWifi) {
        wifi.updateDb()
    }

    override fun delete(hubId: Long, ssid: String) {
        // Deletes every row of this hub with exactly this name; rows of other hubs with the same
        // name stay.
        cupboard.delete(MezzoContentProvider.CONTENT_URI_TRUSTED_WIFIS, "unit_id = ? AND name = ?", hubId.toString(), ssid)
    }
}
