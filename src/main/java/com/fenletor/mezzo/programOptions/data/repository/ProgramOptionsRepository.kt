/*
 * Keeps stored Mezzo errors in sync with the API: loadMezzoErrors streams storage and first runs
 * refreshErrors, which fetches, stores and reports a Result.
 */
package com.fenletor.mezzo.programOptions.data.repository

import com.fenletor.mezzo.programOptions.data.dataSource.local.ProgramOptionsStorage
import com.fenletor.mezzo.programOptions.data.dataSource.remote.ProgramOptionsApi
import com.fenletor.mezzo.programOptions.domain.model.MezzoError
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class ProgramOptionsRepository(
    private val api: ProgramOptionsApi,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val prOpStorage: ProgramOptionsStorage
) {
    // Emits the stored errors, refreshing them from the API when collection starts.
    fun loadMezzoErrors(): Flow<List<MezzoError>> =
        prOpStorage.fetchErrors()
            .onStart { refreshErrors() }
            .flowOn(backgroundDispatcher)

    /**
     * Runs on the background dispatcher and turns failures into Result.Failure, so the refresh
     * inside loadMezzoErrors cannot end the stored flow.
     */
    suspend fun refreshErrors(): Result<Unit> =
        withContext(backgroundDispatcher) {
            try {
                val errors = api.getMezzoErrors()
                // Storage is written only after a successful fetch, so a failing call keeps the
                // old errors.
                prOpStorage.putErrors(errors)
                Result.Success(Unit)
            } catch (ex: Throwable) {
                // Cancellation is rethrown so the calling coroutine still stops.
                if (ex is CancellationException) throw ex
                Result.Failure(ex)
            }
        }
}
