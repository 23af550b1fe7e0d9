/*
 * Implements the hub repository over IMezzoDataBase. Reads pass straight through, while changes to
 * the current hub first find it by its isCurrent flag in the synchronous hub list. An arm-status
 * update replaces only area one and stores the hub back. The armed check prefers the hub held by
 * HubProvider and falls back to the stored current hub. fetchHubs turns the content-provider query
 * into a Flow that runs on the injected dispatcher.
 */
package com.fenletor.android.mezzo.mvp.model.mezzo.repository

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.utils.ArmStatuses
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.utils.Optional
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx3.asFlow

class MezzoRepository(
    private val database: IMezzoDataBase,
    @Suppress("unused") private val userProvider: UserProvider,
    private val hubProvider: HubProvider,
    private val dispatcher: CoroutineDispatcher,
) : IMezzoRepository {

    override fun getCurrentMezzoObservable(): Observable<Optional<Mezzo>> = database.getCurrentMezzoObservable()

    /** The events are kept by date ascending, so the last one is the newest. */
    override fun getHubLastEventObservable(mezzoId: Long): Observable<Optional<HubEvent>> =
        database.getHubEventsObservable(mezzoId).map { Optional(it.lastOrNull()) }

    /** Area one takes the new flag; area two and home keep what was stored. */
    override fun updateArmStatusOfCurrentMezzo(isAreaOneArmed: Boolean): Completable = Completable.defer {
        // Deferred, so the hub list is read at subscription time; with no current hub nothing is
        // written and the Completable completes.
        val mezzo = currentHub() ?: return@defer Completable.complete()
        val old = mezzo.allArmStatuses
        // A hub with no stored statuses gets false for area two and home; e.g. stored (true, true,
        // false) updated with false becomes (false, true, false).
        mezzo.allArmStatuses = ArmStatuses(isAreaOneArmed, old?.isAreaTwoArmed ?: false, old?.isHomeArmed ?: false)
        database.updateMezzo(mezzo)
    }

    override fun isCurrentHubArmed(): Boolean {
        // Uses HubProvider's hub when it holds one, else the stored current hub; no hub, or no
        // statuses, counts as not armed.
        val statuses = (hubProvider.hub ?: currentHub())?.armStatuses ?: return false
        return statuses.isAreaOneArmed || statuses.isAreaTwoArmed || statuses.isHomeArmed
    }

    override fun getMezzoList(): Single<List<Mezzo>> = database.getMezzoList()

    override fun getHubList(): List<Mezzo> = database.getHubList()

    /**
     * The content-provider query stream becomes a Flow whose upstream runs on the injected
     * dispatcher.
     */
    override fun fetchHubs(): Flow<List<Mezzo>> =
        loadFromDatabaseRx3(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java).asFlow().flowOn(dispatcher)

    override fun setCurrentMezzo(mezzo: Mezzo): Completable = setCurrentMezzo(mezzo.serial)

    override fun setCurrentMezzo(serialNumber: String): Completable =
        Completable.fromAction { database.setCurrentMezzo(serialNumber) }

    override fun setCurrentHub(hubSsid: String) {
        // An SSID that matches no stored hub leaves the current hub unchanged; when several hubs
        // share an SSID, the first in list order wins.
        database.getHubList().firstOrNull { it.ssid == hubSsid }?.let { database.setCurrentMezzo(it.serial) }
    }

    private fun currentHub(): Mezzo? = database.getHubList().firstOrNull { it.isCurrent }
}
