/*
 * Fetches the current hub's timers off the caller's thread.
 */
package com.fenletor.android.mezzo.feature.timers.storage

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.model.Timer
import com.fenletor.android.mezzo.utils.HubManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class TimerStorageImpl(private val dispatcher: CoroutineDispatcher) : TimerStorage {
    override suspend fun fetchAllForCurrentMezzo(): List<Timer> = withContext(dispatcher) {
        // Takes the hub from HubManager rather than from a HubProvider, and names the hub column
        // explicitly as mezzo_id.
        fetchForHub(MezzoContentProvider.CONTENT_URI_TIMERS, Timer::class.java, HubManager.hub?.id, "mezzo_id")
    }
}
