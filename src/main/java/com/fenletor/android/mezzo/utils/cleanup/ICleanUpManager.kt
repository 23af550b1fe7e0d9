/*
 * A clean-up contract. Hub-scoped clears take a hub id; the current-hub and hub-model clears
 * return RxJava 1 Completables, while logout and cookies return RxJava 3 ones.
 */
package com.fenletor.android.mezzo.utils.cleanup

import io.reactivex.rxjava3.core.Completable as CompletableV3
import rx.Completable

interface ICleanUpManager {
    fun clearCacheCurrentHubAndRelatedModels(): Completable

    fun onLogout(): CompletableV3

    fun clearCookies(): CompletableV3

    fun clearWirelessDevices(hubId: Long)

    fun clearZwDevices(hubId: Long)

    fun clearScenes(hubId: Long)

    fun clearUsers(hubId: Long)

    fun cleanAppCache()

    fun clearHubRelatedModels(hubId: Long): Completable

    fun clearPreferences()
}
