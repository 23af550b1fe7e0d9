package com.fenletor.mezzo.sphereUsers.data.dataSource.local

import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import kotlinx.coroutines.flow.Flow

/** The join requests of the current hub, kept by the app. */
interface UserRequestsStorage {
    /** Every stored request, emitted again after each change. */
    fun fetchAll(): Flow<List<UserRequestModel>>

    /** The request with [modelId]; throws when none is stored. */
    suspend fun fetch(modelId: String): UserRequestModel

    /** Replaces the stored requests with [requests]. */
    suspend fun putRequests(requests: List<UserRequestModel>)

    suspend fun delete(modelId: String)
}
