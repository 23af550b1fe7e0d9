/*
 * Wipes local state tied to hubs and the signed-in user: content provider rows, shared
 * preferences, WebView storage and cookies, and sync counters. It also disconnects the hub client
 * and stops the user request and hub activation services. Hub-scoped clears return RxJava 1
 * Completables, while logout and cookie clearing return RxJava 3 ones, and each wraps synchronous
 * work that runs only on subscription. The current-hub clear and logout both run
 * clearMezzoRelatedData first, so the session is torn down before rows are deleted. Per-hub
 * deletes are grouped in clearHubRelatedModelsByHubId, and most go through clearByUri, which logs
 * each count.
 */
package com.fenletor.android.mezzo.utils.cleanup

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebStorage
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.androidService.HubActivationService
import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.createSelectionList
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.model.SyncCounter
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toV3
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import hu.akarnokd.rxjava3.interop.RxJavaInterop
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.core.Completable as CompletableV3
import kotlinx.coroutines.runBlocking
import rx.Completable

/**
 * CleanUpManager is responsible for cleaning up cached data and DB
 */
class CleanUpManager(
    private val trustedWifiManager: ITrustedWifiManager,
    private val coreSocketRequester: ICoreSocketRequester,
    val reactivateGeofencesUseCase: ReactivateGeofencesUseCase,
    private val clearKtorClient: () -> Unit,
    private val hubProvider: HubProvider
) : ICleanUpManager, ILoggable {
    /**
     * Read anew on every access, so inside a deferred callable it names the hub selected when the
     * work runs, not when the Completable was built.
     */
    private val currentHubId: Long get() = hubProvider.requireHub().id

    /**
     * The current Hub and all related models will be cleared
     */
    override fun clearCacheCurrentHubAndRelatedModels(): Completable = Completable.concat(
        clearMezzoRelatedData(),
        Completable.fromCallable {
            // Child tables are emptied first, and then the hub row is removed by its is_current =
            // 1 flag instead of by id.
            clearHubRelatedModelsByHubId(currentHubId)
            clearByUri(MezzoContentProvider.CONTENT_URI_MEZZO, "is_current = ?", "1")
        }
    )

    /**
     * Runs three steps in order: session teardown, full DB and singleton clearing, then a
     * subscription update; an error in any step stops the later ones.
     */
    override fun onLogout(): CompletableV3 {
        log("onLogout")
        val tasks = listOfNotNull(
            clearMezzoRelatedData().toV3(),

            CompletableV3.fromCallable {
                HubManager.clear()
                //clear all tables in DB
                if (cupboard.delete(MezzoContentProvider.CONTENT_CLEAR, null, *arrayOfNulls<String>(1)) != 0) {
                    // A nonzero count from the CONTENT_CLEAR delete is treated as failure, which
                    // fails the logout Completable and skips the remaining steps.
                    throw Exception("Tables were not cleared")
                } else {
                    log("Cleared all tables in DB")
                }
                // Blocks the subscribing thread until doParallel returns, so clearKtorClient runs
                // only after it.
                runBlocking {
                    doParallel(clearData(this@CleanUpManager))
                }
                clearKtorClient()
            },

            // unsubscribe from all notifications
            completable {
                HubManager.updateSubscriptions()
            }
        )
        return CompletableV3.concat(tasks)
    }

    /**
     * Completes from the cookie callback whether or not removal succeeded, and a false result is
     * only logged. It errors only when getting or calling CookieManager throws synchronously.
     */
    override fun clearCookies(): CompletableV3 {
        return CompletableV3.create { emitter ->
            try {
                CookieManager.getInstance().removeAllCookies { success ->
                    log("The cookies were${if (success) "" else " NOT"} deleted")
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }
            } catch (e: Throwable) {
                log("WebView cookies can't be cleared", e)
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    override fun clearWirelessDevices(hubId: Long) {
        log("clearWirelessDevices")
        clearByUri(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, "mezzo_id = ?", hubId.toString())
    }

    override fun clearZwDevices(hubId: Long) {
        log("clearZwaveDevices")
        // additional and subdev haven't got hub_id column so should be cleared before devices
        val deviceIds = Device.getAllForCertainHub(
            MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
            ZWaveDevice::class.java,
            hubId
        ).map { it.id.toString() }
        // The IN list is built from the ids gathered above and inlined into the selection, so no
        // selection argument is passed.
        clearByUri(MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL, "deviceId IN ${createSelectionList(deviceIds)}")
        clearByUri(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, "mezzo_id = ?", hubId.toString())
    }

    override fun clearScenes(hubId: Long) {
        log("clearScenes")

        // Scenes are keyed by the mezzo_number column rather than mezzo_id.
        clearByUri(MezzoContentProvider.CONTENT_URI_NEW_SCENES, "mezzo_number = ?", hubId.toString())
    }

    override fun clearUsers(hubId: Long) {
        log("clearUsers")
        // Rows flagged is_current = 1 are kept, so the signed-in user survives; this delete goes
        // straight to cupboard and is not logged with a count.
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_SPHERE_USER, "mezzo_id = ? AND is_current != ?",
            hubId.toString(), "1"
        )
    }

    /**
     * Bumps the sync counter for each listed data type and deletes WebView storage. It then awaits
     * the trusted Wi-Fi cache clear, so the calling thread blocks until that Completable finishes.
     */
    override fun cleanAppCache() {
        //clear memory cache
        SyncCounter.updateCounter(SyncDataType.LIGHT)
        SyncCounter.updateCounter(SyncDataType.GEOFENCES)
        SyncCounter.updateCounter(SyncDataType.ROOMS)
        SyncCounter.updateCounter(SyncDataType.GROUPS)
        SyncCounter.updateCounter(SyncDataType.WIRELESS)
        SyncCounter.updateCounter(SyncDataType.ZWAVE)
        SyncCounter.updateCounter(SyncDataType.HUB_USERS)
        SyncCounter.updateCounter(SyncDataType.VIRTUAL_SWITCHES)

        SyncCounter.updateCounter(SyncDataType.SCENES)
        SyncCounter.updateCounter(SyncDataType.ABOUT)

        //clear WebView cache
        WebStorage.getInstance().deleteAllData()
        // clear all cached data
        RxJavaInterop.toV1Completable(trustedWifiManager.clearTrustedNetworkDataCache()).await()
    }

    /**
     * Deletes every table listed here by the given hub id but leaves the hub row itself; callers
     * remove it afterwards, by id or by the is_current flag.
     */
    private fun clearHubRelatedModelsByHubId(hubId: Long) {
        clearWirelessDevices(hubId)
        clearZwDevices(hubId)
        clearScenes(hubId)
        clearUsers(hubId)

        clearByUri(MezzoContentProvider.CONTENT_URI_GEOFENCES, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_ROOMS, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_GROUPS, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_EVENTS, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_BINARY_BACKUPS, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_SYNC_COUNTERS, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_USER_REQUEST, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES, "mezzo_id = ?", hubId.toString())
        clearByUri(MezzoContentProvider.CONTENT_URI_PHONES, "mezzo_id = ?", hubId.toString())
    }

    /**
     * Unlike the current-hub variant, this targets any hub by _id and neither disconnects nor
     * clears preferences.
     */
    override fun clearHubRelatedModels(hubId: Long): Completable {
        return Completable.fromCallable {
            clearHubRelatedModelsByHubId(hubId)
            clearByUri(MezzoContentProvider.CONTENT_URI_MEZZO, "_id = ?", hubId.toString())
        }
    }

    /**
     * Tears down the session in this order: hub search, connection, both services, preferences,
     * WebView storage. The hub search stop is asynchronous and not awaited, so the disconnect can
     * run before it completes.
     */
    private fun clearMezzoRelatedData(): Completable {
        return Completable.fromCallable {
            stopHubSearch() //clear hub search
            Client.getInstance().disconnect() //disconnect from hub
            UserRequestService.stop(appContext) //stop user request service
            HubActivationService.stop(appContext) //stop activation service
            clearPreferences() //clear shared preferences
            // clear WebView storage
            WebStorage.getInstance().deleteAllData()
        }
    }

    private fun stopHubSearch() {
        if (Client.getInstance().state == ConnectionState.CONNECTING) {
            // Fire and forget: the subscription is not kept and the outcome is only logged.
            coreSocketRequester::stopSearchHubDevices
                .single()
                .switchThread(ioThread, mainThread)
                .subscribeBy(
                    onError = { log("onLogout: stopSearchHubDevices failed: " + it.message) },
                    onSuccess = { log("onLogout: stopSearchHubDevices success") })
        }
    }

    /**
     * Snapshots three keys, clears the file and writes them back. Absent keys come back as their
     * read defaults, false for key_is_user_authorized and true for first_launching_app.
     */
    override fun clearPreferences() {
        // The following user's preferences shouldn't be cleaned
        // on user log out
        val legacyIsAuth = preferences.getBoolean("key_is_user_authorized", false)
        val isAuth = preferences.getBoolean("first_launching_app", true)
        val endpoints = preferences.getString("com.fenletor.android.mezzo.configuration.EndpointsInteractor.ENDPOINTS_PREFERENCE_NAME", null)

        preferences.edit().run {
            clear()
            putBoolean("key_is_user_authorized", legacyIsAuth)
            putBoolean("first_launching_app", isAuth)
            // A null endpoints value makes putString act as a remove, so the key stays absent.
            putString("com.fenletor.android.mezzo.configuration.EndpointsInteractor.ENDPOINTS_PREFERENCE_NAME", endpoints)
        }.commit()
    }

    /**
     * A null selectionArg issues the delete without arguments, for selections such as the IN list
     * that carry their values inline. Logs the URI's last path segment with the deleted row count.
     */
    private fun clearByUri(uri: Uri, selection: String, selectionArg: String? = null) {
        var count = 0
        when (selectionArg) {
            null -> count = cupboard.delete(uri, selection)
            else -> count = cupboard.delete(uri, selection, selectionArg)
        }
        log("${uri.lastPathSegment} deleted: $count")
    }
}
