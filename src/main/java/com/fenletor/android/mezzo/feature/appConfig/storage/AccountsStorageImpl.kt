/*
 * Adapts AppConfigDatabase to the shared AccountsStorage, turning rows into accounts with toDto
 * and accounts into rows with fromDto.
 */
package com.fenletor.android.mezzo.feature.appConfig.storage

import com.fenletor.android.mezzo.feature.appConfig.dbModel.AppConfigDbModel
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.AppConfigDeviceType
import com.fenletor.mezzo.sphere.data.dataSource.local.AccountsStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** The accounts' app configs as the shared modules see them, kept in [database]. */
class AccountsStorageImpl(private val database: AppConfigDatabase) : AccountsStorage {

    /**
     * Each read builds a new cold flow. It feeds every database emission to
     * AccountsFlowMapCollector, handing it this flow's collector cast to Any.
     */
    @Suppress("UNCHECKED_CAST")
    override val accountsFlow: Flow<List<AccountEntity>>
        get() = flow {
            database.observeAll().collect(AccountsFlowMapCollector(this as FlowCollector<Any>))
        }

    override suspend fun createOrUpdateAll(accounts: List<AccountEntity>) {
        database.createOrUpdateAll(accounts.map(AppConfigDbModel::fromDto))
    }

    /**
     * code is uppercased and must name an AppConfigDeviceType, otherwise valueOf throws
     * IllegalArgumentException. A known type with no stored row throws NoSuchElementException.
     */
    override suspend fun getAccountByCode(code: String): AccountEntity =
        database.getByType(AppConfigDeviceType.valueOf(code.uppercase()))?.toDto()
            ?: throw NoSuchElementException("No app config stored for $code")

    override suspend fun deleteAll() {
        database.deleteAll()
    }
}
