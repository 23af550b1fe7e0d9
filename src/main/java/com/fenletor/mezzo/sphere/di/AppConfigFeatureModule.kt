/*
 * Registers Koin singletons for the account API and the repository.
 */
package com.fenletor.mezzo.sphere.di

import com.fenletor.mezzo.sphere.data.dataSource.remote.AccountsApi
import com.fenletor.mezzo.sphere.data.dataSource.remote.AccountsApiImpl
import com.fenletor.mezzo.sphere.data.repository.AccountsRepository
import org.koin.core.module.Module
import org.koin.dsl.module

fun appConfigFeatureModule(): Module = module {
    single {
        // The cast binds the instance under AccountsApi, the type the repository's constructor
        // requests through get().
        AccountsApiImpl(get()) as AccountsApi
    }

    single {
        AccountsRepository(get(), get(), get())
    }
}
