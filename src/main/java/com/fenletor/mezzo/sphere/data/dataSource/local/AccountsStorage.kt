package com.fenletor.mezzo.sphere.data.dataSource.local

import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import kotlinx.coroutines.flow.Flow

/**
 * Local copy of the accounts' app configs, kept by the app.
 */
interface AccountsStorage {
    /**
     * Every stored account, emitted again after each change.
     */
    val accountsFlow: Flow<List<AccountEntity>>

    /**
     * Stores each account, replacing the stored one of the same type.
     */
    suspend fun createOrUpdateAll(accounts: List<AccountEntity>)

    /**
     * The account of the type [code] names ("mezzo", "ness_central" or "ness_central_gen2");
     * throws when none is stored.
     */
    suspend fun getAccountByCode(code: String): AccountEntity

    suspend fun deleteAll()
}
