/*
 * Coordinates user requests between a remote API and local storage, with storage as the stream
 * callers observe. Loading returns storage's flow and starts a network refresh first; refresh,
 * approve and reject run on the injected dispatcher and turn any non-cancellation exception into a
 * Result.Failure. Approve and reject delete the local copy only after the remote call succeeds.
 */
package com.fenletor.mezzo.sphereUsers.data.repository

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UserRequestsStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.UserRequestsApi
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

class UserRequestsRepository(
    private val storage: UserRequestsStorage,
    private val api: UserRequestsApi,
    private val backgroundDispatcher: CoroutineDispatcher,
) {

    /**
     * Refresh runs when collection starts, before storage's flow is collected; its Result is
     * discarded, so a network failure does not stop collection from moving on to storage's flow.
     */
    fun loadRequests(): Flow<List<UserRequestModel>> = storage.fetchAll().onStart { refresh() }

    suspend fun loadRequest(modelId: String): UserRequestModel = withContext(backgroundDispatcher) {
        return@withContext storage.fetch(modelId)
    }

    suspend fun refresh(): Result<Unit> = withContext(backgroundDispatcher) {
        try {
            val requests = api.getAll()
            storage.putRequests(requests)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation must propagate instead of being reported as a failure
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    suspend fun approveRequest(
        request: UserRequestModel,
        userRole: UserType
    ): Result<Unit> {
        return withContext(backgroundDispatcher) {
            try {
                api.approveRequest(request.requestId, userRole)
                // This runs only after the API call returns, so an exception thrown by the API
                // leaves the stored entry in place; the API takes the requestId, while storage is
                // keyed by modelId.
                storage.delete(request.modelId)
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }
    }

    suspend fun rejectRequest(request: UserRequestModel): Result<Unit> {
        return withContext(backgroundDispatcher) {
            try {
                api.rejectRequest(request.requestId)
                storage.delete(request.modelId)
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }
    }
}
