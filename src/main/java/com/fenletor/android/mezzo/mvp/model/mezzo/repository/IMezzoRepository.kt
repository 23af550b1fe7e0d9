/*
 * Declares the storage-side hub operations that an interactor builds on; MezzoRepository
 * implements them over IMezzoDataBase.
 */
package com.fenletor.android.mezzo.mvp.model.mezzo.repository

import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow

/** The user's hubs as the app stores them, and which one is current. */
interface IMezzoRepository {
    fun getCurrentMezzoObservable(): Observable<Optional<Mezzo>>
    /**
     * The event is wrapped in Optional, so a hub with no events still emits, as an empty value,
     * instead of emitting nothing.
     */
    fun getHubLastEventObservable(mezzoId: Long): Observable<Optional<HubEvent>>
    fun updateArmStatusOfCurrentMezzo(isAreaOneArmed: Boolean): Completable
    /**
     * A synchronous check that is true when any of area one, area two or home is armed.
     */
    fun isCurrentHubArmed(): Boolean
    fun getMezzoList(): Single<List<Mezzo>>
    fun getHubList(): List<Mezzo>
    fun fetchHubs(): Flow<List<Mezzo>>
    fun setCurrentMezzo(mezzo: Mezzo): Completable
    fun setCurrentMezzo(serialNumber: String): Completable
    fun setCurrentHub(hubSsid: String)
}
