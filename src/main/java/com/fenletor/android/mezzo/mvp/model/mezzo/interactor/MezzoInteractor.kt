/*
 * Gives callers one entry point for hub selection, hub lists, the latest hub event and arm or
 * disarm commands. Arming goes through coreRequester and is deferred until subscription.
 * Everything else passes straight through to the repository.
 */
package com.fenletor.android.mezzo.mvp.model.mezzo.interactor

import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow

class MezzoInteractor(
    private val coreRequester: ICoreSocketRequester,
    private val repository: IMezzoRepository
) : IMezzoInteractor, ILoggable {

    override fun getCurrentMezzoObservable(): Observable<Optional<Mezzo>> {
        return repository.getCurrentMezzoObservable()
    }

    override fun getHubLastEventObservable(): Observable<HubEvent> {
        // Emissions with no current hub or no _id are dropped. switchMap then drops the previous
        // hub's event stream whenever the current hub changes, and empty event values are filtered
        // out.
        return getCurrentMezzoObservable()
            .mapOptional { mezzo -> java.util.Optional.ofNullable(mezzo.value?._id) }
            .switchMap(repository::getHubLastEventObservable)
            .mapOptional { event -> java.util.Optional.ofNullable(event.value) }
    }

    override fun arm(): Completable {
        // Any exception thrown by the requester becomes the Completable's error.
        return Completable.fromCallable {
            coreRequester.arm()
        }
    }

    override fun disarm(): Completable {
        return Completable.fromCallable {
            coreRequester.disarm()
        }
    }

    override fun updateArmStatusOfCurrentMezzo(isAreaOneArmed: Boolean): Completable {
        return repository.updateArmStatusOfCurrentMezzo(isAreaOneArmed)
    }

    override fun getMezzoList(): Single<List<Mezzo>> {
        return repository.getMezzoList()
    }

    override fun setCurrentMezzo(mezzo: Mezzo): Completable {
       return repository.setCurrentMezzo(mezzo)
    }

    /**
     * Selects the hub by ssid and runs synchronously, unlike the setCurrentMezzo overloads, which
     * return a Completable.
     */
    override fun setCurrentHub(hubSsid: String) {
        repository.setCurrentHub(hubSsid)
    }

    override fun fetchHubs(): Flow<List<Mezzo>>  = repository.fetchHubs()

    override fun setCurrentMezzo(serialNumber: String): Completable {
        return repository.setCurrentMezzo(serialNumber)
    }

    override fun getHubList(): List<Mezzo> {
        return repository.getHubList()
    }

}
