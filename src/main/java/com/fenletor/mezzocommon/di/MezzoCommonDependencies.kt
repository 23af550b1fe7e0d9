package com.fenletor.mezzocommon.di

import com.fenletor.mezzo.programOptions.data.dataSource.local.ProgramOptionsStorage
import com.fenletor.mezzo.programOptions.data.dataSource.remote.ProgramOptionsApi
import com.fenletor.mezzo.sharedCore.storage.MezzoStorage
import com.fenletor.mezzo.sphere.data.dataSource.local.AccountsStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UserRequestsStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UsersStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester.UserSocketRequester
import com.fenletor.mezzocommon.restClient.credentials.CredentialsStorage

/**
 * What the app supplies to the shared modules. initKoin calls these lazily, from inside Koin
 * definitions, so an implementation may itself resolve from Koin.
 */
interface MezzoCommonDependencies {
    /**
     * Sphere cloud host name, without scheme; the client calls it over HTTPS.
     */
    fun provideCloudHost(): String

    fun provideClientId(): String

    fun provideClientSecret(): String

    fun provideCredentialsStorage(): CredentialsStorage

    fun provideUserStorage(): UsersStorage

    fun provideUserRequestStorage(): UserRequestsStorage

    fun provideUserSocketRequester(): UserSocketRequester

    fun provideMezzoStorage(): MezzoStorage

    /**
     * The program options API; hub errors are read through it.
     */
    fun provideMezzoErrorsApi(): ProgramOptionsApi

    fun provideProgramOptionsStorage(): ProgramOptionsStorage

    fun provideAppConfigStorage(): AccountsStorage
}
