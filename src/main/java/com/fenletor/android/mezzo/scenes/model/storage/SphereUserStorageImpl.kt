/*
 * Loads the sphere users stored for the current hub, running the query on the dispatcher given at
 * construction.
 */
package com.fenletor.android.mezzo.scenes.model.storage

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.utils.HubManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The dispatcher decides where the database read runs.
 */
class SphereUserStorageImpl(private val dispatcher: CoroutineDispatcher) : SphereUserStorage {
    /**
     * withContext moves the read onto the dispatcher and returns its list to the caller.
     */
    override suspend fun fetchAllForCurrentMezzo(): List<SphereUser> = withContext(dispatcher) {
        // The hub is read at call time as HubManager.hub?.id, so it may be null, and rows are
        // matched on the mezzo_id column.
        fetchForHub(MezzoContentProvider.CONTENT_URI_SPHERE_USER, SphereUser::class.java, HubManager.hub?.id, "mezzo_id")
    }
}
