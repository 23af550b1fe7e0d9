/*
 * Declares the storage of hubs and their events that the hub repository builds on. Most members
 * use RxJava 3 streams and one-shot results, a few are plain synchronous reads and writes, and
 * deletion alone uses RxJava 1.
 */
package com.fenletor.android.mezzo.mvp.model.mezzo.dao;

import com.fenletor.android.mezzo.model.Mezzo;
import com.fenletor.android.mezzo.protocol.events.HubEvent;
import com.fenletor.android.mezzo.utils.Optional;
import com.fenletor.mezzo_core.model.HubDevice;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/** The stored hubs and their events. */
public interface IMezzoDataBase {
    Single<List<Mezzo>> getMezzoList();

    List<Mezzo> getHubList();

    Mezzo getHubBySerial(String serial);

    Observable<Optional<Mezzo>> getCurrentMezzoObservable();

    Observable<List<HubEvent>> getHubEventsObservable(long mezzoId);

    Completable updateMezzo(Mezzo mezzo);

    void updateCurrentMezzoHomeZWaveId(String homeZWaveId);

    Completable updateMezzoConnectionInfo(HubDevice info);

    void setCurrentMezzo(String serial);

    /**
     * Deletion returns an RxJava 1 Completable, so it cannot be chained with the RxJava 3 results
     * of the other members without converting it first.
     */
    rx.Completable deleteMezzo(Mezzo mezzo);
}
