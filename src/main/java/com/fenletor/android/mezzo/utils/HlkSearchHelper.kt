/*
 * Finds hub devices on the local network and can save the found hub's connection info to the
 * database. A single-hub search picks its route from the SSID. On an emulator with a matching SSID
 * it builds a fixed hub, SSIDs containing Nessbp go to an NSD lookup, and all others use a
 * MezzoCore broadcast search that fast mode shortens. The multi-hub search can be switched off by
 * a flag kept in shared preferences.
 */
package com.fenletor.android.mezzo.utils

import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.mezzo_core.MezzoCore
import com.fenletor.mezzo_core.model.HubDevice

import io.reactivex.rxjava3.kotlin.subscribeBy

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object HlkSearchHelper : KoinComponent, ILoggable {
    private const val KEY_IS_HLK_BROADCAST_BLOCKED = "KEY_IS_HLK_BROADCAST_BLOCKED"
    private val mezzoDatabase: IMezzoDataBase by inject()

    /**
     * The attempt count and timeout are passed to MezzoCore only in fast mode; the normal path
     * uses the call without them.
     */
    private const val HLK_SEARCH_ATTEMPTS = 2
    private const val HLK_SEARCH_TIMEOUT = 1

    /**
     * Kept in preferences so it survives restarts; apply() updates the in-memory value at once, so
     * the getter sees it immediately while the disk write may lag.
     */
    var isHlkBroadcastBlocked: Boolean
        get() = preferences.getBoolean(KEY_IS_HLK_BROADCAST_BLOCKED, false)
        set(value) {
            with(preferences.edit()) {
                putBoolean(KEY_IS_HLK_BROADCAST_BLOCKED, value)
                apply()
            }
        }

    /**
     * The database write is fire-and-forget on the computation thread: the hub is returned before
     * it finishes, and a failure is only logged.
     */
    fun searchAndSaveHub(ssid: String, isFastSearch: Boolean = false): HubDevice? {
        return searchHub(ssid, isFastSearch)?.apply {
            mezzoDatabase.updateMezzoConnectionInfo(this)
                .subscribeOn(computationThread)
                .subscribeBy(
                    onError = {
                        log("Update Mezzo connection info error", it)
                    },
                    onComplete = {
                        log("Update Mezzo connection info complete")
                    }
                )
        }
    }

    fun searchHub(ssid: String, isFastSearch: Boolean = false): HubDevice? {
        return if (EmulatorHelper.isRunOnEmulator() && EmulatorHelper.mezzoSsid == ssid) {
            HubDevice(
                EmulatorHelper.mezzoIp, EmulatorHelper.mezzoPort,
                EmulatorHelper.mezzoSsid
            )
        } else if (ssid.contains("Nessbp")) {
            NsdSearchHelper.searchHub(ssid)
        } else {
            when {
                // Only the first device reported is kept, giving null when the search finds none.
                isFastSearch ->
                    MezzoCore.searchHubDevices(
                        appContext, ssid,
                        HLK_SEARCH_ATTEMPTS, HLK_SEARCH_TIMEOUT
                    ).firstOrNull()
                else -> MezzoCore.searchHubDevices(
                    appContext,
                    ssid
                ).firstOrNull()
            }
        }
    }

    /**
     * Returns list of found hubs, or an empty list if the broadcast search is blocked
     */
    fun searchHubs(isFastSearch: Boolean = false): List<HubDevice> {
        if (isHlkBroadcastBlocked) {
            log("Hlk broadcast blocked. Return empty list")
            return listOf()
        }
        return when {
            isFastSearch -> {
                // A running search is stopped before the fast one starts; the normal path does not
                // stop anything first.
                MezzoCore.stopSearchHubDevices()
                MezzoCore.searchHubDevices(
                    appContext, null,
                    HLK_SEARCH_ATTEMPTS, HLK_SEARCH_TIMEOUT
                )
            }
            else -> MezzoCore.searchHubDevices(appContext, null)
        }.toList()
    }
}
