/*
 * Reads the current hub's virtual switches from the content provider on the injected dispatcher,
 * off the caller's thread.
 */
package com.fenletor.android.mezzo.feature.virualSwitch

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.utils.HubManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class VirtualSwitchStorageImpl(private val dispatcher: CoroutineDispatcher) : VirtualSwitchStorage {
    override suspend fun fetchAllForCurrentMezzo(): List<VirtualSwitch> = withContext(dispatcher) {
        // Rows match on the mezzo_id column against the current hub's id, which is null when no
        // hub is current.
        fetchForHub(MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH, VirtualSwitch::class.java, HubManager.hub?.id, "mezzo_id")
    }
}
