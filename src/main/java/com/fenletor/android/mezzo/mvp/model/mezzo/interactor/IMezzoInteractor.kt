/*
 * Declares the hub operations that use cases and presenters call: watching the current hub and its
 * last event, arming and disarming, and listing hubs. The current hub can be chosen by object,
 * serial number or Wi-Fi SSID. Results mix RxJava 3 streams, a coroutine Flow and a plain
 * synchronous list.
 */
package com.fenletor.android.mezzo.mvp.model.mezzo.interactor

import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow

/**
 * The hubs of the signed-in user, the current one, its last event, and arming it.
 */
interface IMezzoInteractor {
    fun getCurrentMezzoObservable(): Observable<Optional<Mezzo>>
    fun getHubLastEventObservable(): Observable<HubEvent>
    fun arm(): Completable
    fun disarm(): Completable
    fun updateArmStatusOfCurrentMezzo(isAreaOneArmed: Boolean): Completable
    fun getMezzoList(): Single<List<Mezzo>>
    fun setCurrentMezzo(mezzo: Mezzo): Completable
    fun setCurrentHub(hubSsid: String)
    fun fetchHubs(): Flow<List<Mezzo>>
    fun setCurrentMezzo(serialNumber: String): Completable
    fun getHubList(): List<Mezzo>
}
