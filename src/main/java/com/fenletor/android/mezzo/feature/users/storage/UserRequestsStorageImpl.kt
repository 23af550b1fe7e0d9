/*
 * Keeps the current hub's user requests as UserRequest rows. It offers a live list, single lookups
 * by request id, a full replace and single deletes, each scoped by the hub's id.
 */
package com.fenletor.android.mezzo.feature.users.storage

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.UserRequest
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UserRequestsStorage
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UserRequestsStorageImpl(private val hubProvider: HubProvider) : UserRequestsStorage {

    private val uri get() = MezzoContentProvider.CONTENT_URI_USER_REQUEST

    /**
     * A getter, so each use reads the hub that is current at that moment.
     */
    private val hubId get() = hubProvider.requireHub().id.toString()

    override fun fetchAll(): Flow<List<UserRequestModel>> = flow {
        DatabaseObserver.observeEntity(UserRequest::class.java, uri, selection = "mezzo_id = ?", selectionArgs = arrayOf(hubId))
            .collect(UserRequestsCollector(this))
    }

    /**
     * Throws NoSuchElementException when this hub has no request with that id.
     */
    override suspend fun fetch(modelId: String): UserRequestModel =
        cupboard.query(uri, UserRequest::class.java)
            .withSelection("mezzo_id = ? AND request_id = ?", hubId, modelId).get()
            ?.toUserRequestModel()
            ?: throw NoSuchElementException("No user request $modelId")

    override suspend fun putRequests(requests: List<UserRequestModel>) {
        val hub = hubProvider.requireHub().id
        // Replaces rather than merges: every stored request of the hub is deleted before the new
        // list is written, so an empty list leaves none.
        cupboard.delete(uri, "mezzo_id = ?", hub.toString())
        requests.forEach { UserRequest.fromModel(it, hub).updateDb() }
    }

    override suspend fun delete(modelId: String) {
        cupboard.delete(uri, "mezzo_id = ? AND request_id = ?", hubId, modelId)
    }
}
