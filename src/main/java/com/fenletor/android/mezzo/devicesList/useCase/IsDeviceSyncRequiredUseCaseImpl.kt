/*
 * Works out whether the device list needs a sync from two inputs: the stored mezzo's last sync
 * time and the connection's online/offline transitions. Both streams are subscribed in init on the
 * io thread. They write into a BehaviorSubject that starts at false, while offlineTime records
 * when the connection dropped. isSyncRequired combines that subject with the current offline
 * duration, and markSyncCompleted resets the subject. isFullSyncRequired instead compares the
 * hub's own last sync time against the same limit.
 */
package com.fenletor.android.mezzo.devicesList.useCase

import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.android.mezzo.utils.time.TimeProvider

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class IsDeviceSyncRequiredUseCaseImpl(
    connectionObserver: Observable<Pair<ConnectionType, ConnectionState>>,
    mezzoStorage: IMezzoDataBase,
    private val timeProvider: TimeProvider,
    private val timeLimitInOfflineForSync: Int = Companion.ONE_SECOND,
    private val hubProvider: HubProvider,
) : IsDeviceSyncRequiredUseCase, DisposableManager by default() {

    /**
     * Epoch milliseconds at which OFFLINE was last seen; null while online or before any drop.
     */
    private var offlineTime: Long? = null
    private val isSyncRequiredSubject = BehaviorSubject.createDefault(false)

    init {
        // Two emissions count as the same when presence matches and, if present,
        // lastSyncTimeInMillis is equal, so re-emits of an unchanged mezzo do not overwrite a flag
        // raised by the connection stream or cleared by markSyncCompleted.
        mezzoStorage.currentMezzoObservable
            .distinctUntilChanged { previous, current ->
                previous.isNotPresent() == current.isNotPresent() &&
                        (current.isNotPresent() ||
                                previous.strongValue.lastSyncTimeInMillis == current.strongValue.lastSyncTimeInMillis)
            }
            .subscribeOn(ioThread)
            .autoSubscribe(
                onNext = { mezzo ->
                    val isSyncRequired = when {
                        mezzo.isNotPresent() -> false
                        // A present mezzo that has never synced always needs a sync.
                        mezzo.strongValue.lastSyncTimeInMillis == null -> true
                        else -> hasFullSyncWasLongTimeAgo(checkNotNull(mezzo.strongValue.lastSyncTimeInMillis))
                    }
                    isSyncRequiredSubject.onNext(isSyncRequired)
                }
            )

        connectionObserver
            .map { it.second }
            .filter { it == ConnectionState.ONLINE || it == ConnectionState.OFFLINE }
            .distinctUntilChanged()
            .subscribeOn(ioThread)
            .autoSubscribe(
                onNext = { connectionState ->
                    if (connectionState == ConnectionState.ONLINE && isTooLongOffline()) {
                        // Coming back online after more than the limit clears the mark and raises
                        // the flag; with the default 1000 ms, offline at 10000 and online at 11500
                        // gives 1500 > 1000.
                        offlineTime = null
                        isSyncRequiredSubject.onNext(true)
                    } else if (connectionState == ConnectionState.OFFLINE) {
                        // Starts the offline timer, which isTooLongOffline reads.
                        offlineTime = timeProvider.epochMilliseconds
                    } else {
                        // Back online within the limit, so the mark is dropped without raising the
                        // flag.
                        offlineTime = null
                    }
                }
            )
    }

    private fun isTooLongOffline(): Boolean {
        // Copied to a local so the null check smart-casts; the comparison below is strict, unlike
        // the >= in hasFullSyncWasLongTimeAgo.
        val offlineTime = offlineTime
        return offlineTime != null &&
                timeProvider.epochMilliseconds - offlineTime > timeLimitInOfflineForSync
    }

    override fun isSyncRequired(): Boolean {
        // isTooLongOffline covers a connection that is still offline, which the subject only
        // learns of on reconnect.
        return isTooLongOffline() || isSyncRequiredSubject.value == true
    }

    override fun isFullSyncRequired(): Boolean {
        // With no hub or no sync time the fallback 0 makes the elapsed time the whole epoch time,
        // so this is true once the clock is past the limit.
        return hasFullSyncWasLongTimeAgo(hubProvider.hub?.lastSyncTimeInMillis ?: 0L)
    }

    override fun markSyncCompleted() {
        isSyncRequiredSubject.onNext(false)
    }

    private fun hasFullSyncWasLongTimeAgo(lastSyncTime: Long): Boolean {
        val timePassed = timeProvider.epochMilliseconds - lastSyncTime
        // A clock behind the stored sync time is treated as a sync that has only just happened.
        if (timePassed < 0) {
            return false
        }
        // With limit 1000, last sync 5000 and now 6000, 1000 >= 1000 gives true.
        return timePassed >= timeLimitInOfflineForSync
    }

    companion object {
        private const val ONE_SECOND = 1000
    }

}
