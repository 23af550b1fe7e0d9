/*
 * Wraps a local account store and a remote account API behind suspend calls that run on the
 * injected background dispatcher. Reads come only from storage, while refresh pulls every account
 * from the API and writes them into storage, so collectors of the accounts flow see the new data.
 * Each call turns a thrown error into a Result.Failure instead of throwing, except cancellation.
 */
package com.fenletor.mezzo.sphere.data.repository

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.local.AccountsStorage
import com.fenletor.mezzo.sphere.data.dataSource.remote.AccountsApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

public class AccountsRepository(
    private val storage: AccountsStorage,
    private val api:AccountsApi,
    private val backgroundDispatcher: CoroutineDispatcher
) {

    /**
     * Each read of this property builds a new flowOn wrapper, so storage's upstream work runs on
     * the background dispatcher while collection stays in the caller's context.
     */
    public val accountsFlow: Flow<List<AccountEntity>>
        get() = storage.accountsFlow.flowOn(backgroundDispatcher)

    public suspend fun refresh(): Result<Unit> =  withContext(backgroundDispatcher) {
        return@withContext try {
            val account = api.fetchAll()
            storage.run {
                createOrUpdateAll(account)
            }
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation must keep propagating instead of becoming a failure result
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    public suspend fun getAccount(code: String): Result<AccountEntity> =  withContext(backgroundDispatcher) {
        // Any exception from the storage lookup for this code comes back as Failure, not as a
        // throw.
        try {
            Result.Success(storage.getAccountByCode(code))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    public suspend fun deleteAll(): Result<Unit> =  withContext(backgroundDispatcher) {
        try {
            storage.deleteAll()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }
}
