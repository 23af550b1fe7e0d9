/*
 * Refreshes device data through five steps. Each step is a Completable that passes one requester's
 * response to EventProcessing.processResponse on the io thread and adds to syncProgress when it
 * completes. Notifications, sort order and icons run merged in parallel, while Z-Wave states and
 * then wireless states run in sequence inside the same merge. On success the sync flag of
 * IsDeviceSyncRequiredUseCase is cleared, and after success or error the progress returns to 0.
 */
package com.fenletor.android.mezzo.devicesList.useCase

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.icons.IDevicesIconsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class RefreshDevicesStatesUseCase(
    private val zWaveSocketRequester: IZwaveSocketRequester,
    private val wirelessSocketRequester: IWirelessSocketRequester,
    private val zWaveApiRequester: IZWaveApiRequester,
    private val sortApiRequester: ISphereSortApiRequester,
    private val iconsApiRequester: IDevicesIconsApiRequester,
    private val isDeviceSyncRequiredUseCase: IsDeviceSyncRequiredUseCase,
    private val hubProvider: HubProvider,
) {
    private val totalRequests = 5
    /**
     * 100 / 5 = 20, so five completed steps report 20, 40, 60, 80 and 100; integer division means
     * a count that does not divide 100 would stop short of 100.
     */
    private val percentsPerRequest = 100 / totalRequests
    private val _syncProgress = BehaviorSubject.createDefault(0)
    /**
     * Repeated values are suppressed, such as a reset to 0 when progress is already 0.
     */
    val syncProgress: Observable<Int> = _syncProgress.distinctUntilChanged()

    private fun getRefreshZwDevicesStateCompletable(): Completable {
        return Completable.fromCallable {
            val hub = hubProvider.hub
            // The request is made only for a Mezzo-type hub; otherwise the step completes without
            // a request but still adds its share of progress.
            if (hub?.type?.isMezzo() == true) {
                EventProcessing.processResponse(
                    zWaveSocketRequester.zWaveDeviceStates,
                )
            }
        }
            .subscribeOn(ioThread)
            .doOnComplete(::increaseProgress)
    }

    private fun getRefreshWirelessDevicesStateCompletable(): Completable {
        return Completable.fromCallable {
            EventProcessing.processResponse(
                wirelessSocketRequester.updateDetectorsState(),
            )
        }
            .subscribeOn(ioThread)
            .doOnComplete(::increaseProgress)
    }

    private fun getRefreshSensorsNotificationsCompletable(): Completable {
        return Completable.fromCallable {
            val hub = hubProvider.hub
            // Same hub-type gate as the Z-Wave states step, with the same progress behaviour.
            if (hub?.type?.isMezzo() == true) {
                EventProcessing.processResponse(zWaveApiRequester.notifications)
            }
        }
            .subscribeOn(ioThread)
            .doOnComplete(::increaseProgress)
    }

    private fun getRefreshDevicesSortOrderCompletable(): Completable {
        return Completable.fromCallable {
            EventProcessing.processResponse(sortApiRequester.devicesSortOrder)
        }
            .subscribeOn(ioThread)
            .doOnComplete(::increaseProgress)
    }

    private fun getRefreshDevicesIconCompletable(): Completable {
        return Completable.fromCallable {
            EventProcessing.processResponse(iconsApiRequester.icons)
        }
            .subscribeOn(ioThread)
            .doOnComplete(::increaseProgress)
    }

    fun getDevicesStatesSyncCompletable(): Completable {
        // All four sources are subscribed at once, and the first error ends the merge and disposes
        // the rest, so markSyncCompleted is then skipped. Inside concatArray the wireless step
        // starts only after the Z-Wave step completes.
        return Completable.mergeArray(
            getRefreshSensorsNotificationsCompletable(),
            getRefreshDevicesSortOrderCompletable(),
            getRefreshDevicesIconCompletable(),
            Completable.concatArray(
                getRefreshZwDevicesStateCompletable(),
                getRefreshWirelessDevicesStateCompletable(),
            )
        )
            .doOnComplete { isDeviceSyncRequiredUseCase.markSyncCompleted() }
            .doAfterTerminate {
                // doAfterTerminate runs after completion or error, but not on disposal, so a
                // cancelled sync leaves its partial progress.
                _syncProgress.value?.let {
                    _syncProgress.onNext(0)
                }
            }
    }

    /**
     * Steps complete on different io threads, and the read-then-write of the subject's value would
     * lose increments without this lock.
     */
    @Synchronized
    private fun increaseProgress() {
        _syncProgress.value?.let { _syncProgress.onNext(it + percentsPerRequest) }
    }
}
