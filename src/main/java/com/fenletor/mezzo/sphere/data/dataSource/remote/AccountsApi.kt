package com.fenletor.mezzo.sphere.data.dataSource.remote

import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity

/**
 * Sphere accounts endpoint.
 */
interface AccountsApi {
    /**
     * The accounts of supported apps only.
     */
    suspend fun fetchAll(): List<AccountEntity>
}
