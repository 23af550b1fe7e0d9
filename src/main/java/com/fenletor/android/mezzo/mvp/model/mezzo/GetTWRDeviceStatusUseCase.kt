package com.fenletor.android.mezzo.mvp.model.mezzo

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.completable
import io.reactivex.rxjava3.core.Observable

/**
 * Tells whether any wireless (TWR) device of the current hub is unsealed.
 */
class GetTWRDeviceStatusUseCase(
    private val mezzoInteractor: IMezzoInteractor,
    private val twrProvider: ITwrProvider,
    private val wirelessSocketRequester: IWirelessSocketRequester
) {

    /**
     * The detectors' states are asked of the hub first (a failure keeps the stored states), then the
     * stored devices of the current hub are watched; no hub counts as none unsealed.
     */
    fun hasUnsealedTwrDevice(): Observable<Boolean> =
        completable { wirelessSocketRequester.updateDetectorsState() }
            .onErrorComplete()
            .andThen(mezzoInteractor.getCurrentMezzoObservable())
            .switchMap { hub ->
                val hubId = hub.value?.id ?: return@switchMap Observable.just(false)
                twrProvider.getWirelessListObservable(hubId).map { devices -> devices.any { !it.isSealed } }
            }
            .distinctUntilChanged()
}
