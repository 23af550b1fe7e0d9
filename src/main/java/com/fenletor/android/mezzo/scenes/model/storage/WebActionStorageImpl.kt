/*
 * Loads the web actions stored for the current hub, running the query on the dispatcher given at
 * construction.
 */
package com.fenletor.android.mezzo.scenes.model.storage

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.utils.HubManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class WebActionStorageImpl(private val dispatcher: CoroutineDispatcher) : WebActionStorage {
    /**
     * withContext moves the read onto the dispatcher and returns its list to the caller.
     */
    override suspend fun fetchAllForCurrentMezzo(): List<WebAction> = withContext(dispatcher) {
        // The hub id may be null, since it is read as HubManager.hub?.id. Rows are matched on
        // mezzo_id.
        fetchForHub(MezzoContentProvider.CONTENT_URI_WEB_ACTION, WebAction::class.java, HubManager.hub?.id, "mezzo_id")
    }
}
