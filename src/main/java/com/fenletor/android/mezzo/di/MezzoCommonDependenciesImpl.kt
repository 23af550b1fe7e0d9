/*
 * Supplies the shared module's dependencies from this app's Koin graph. Configuration values are
 * read from IConfigurationProvider on each call. Each storage or requester method builds a new
 * implementation whose constructor arguments Koin resolves by parameter type, so repeated calls
 * return distinct objects.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.programOptions.PrOpSocketRequester
import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.feature.appConfig.storage.AccountsStorageImpl
import com.fenletor.android.mezzo.feature.auth.CredentialStorageImpl
import com.fenletor.android.mezzo.feature.mezzo.storage.MezzoStorageImpl
import com.fenletor.android.mezzo.feature.programOptions.ProgramOptionsStorageImpl
import com.fenletor.android.mezzo.feature.users.UserSocketRequesterImpl
import com.fenletor.android.mezzo.feature.users.storage.UserRequestsStorageImpl
import com.fenletor.android.mezzo.feature.users.storage.UsersStorageImpl
import com.fenletor.mezzo.programOptions.data.dataSource.local.ProgramOptionsStorage
import com.fenletor.mezzo.programOptions.data.dataSource.remote.ProgramOptionsApi
import com.fenletor.mezzo.sharedCore.storage.MezzoStorage
import com.fenletor.mezzo.sphere.data.dataSource.local.AccountsStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UserRequestsStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UsersStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester.UserSocketRequester
import com.fenletor.mezzocommon.di.MezzoCommonDependencies
import com.fenletor.mezzocommon.restClient.credentials.CredentialsStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object MezzoCommonDependenciesImpl : KoinComponent, MezzoCommonDependencies {
    override fun provideCloudHost(): String {
        return get<IConfigurationProvider>().cloudConfiguration.cloudUrl.substringAfterLast("https://")
    }

    override fun provideClientId(): String {
        return get<IConfigurationProvider>().cloudConfiguration.clientId
    }

    override fun provideClientSecret(): String {
        return get<IConfigurationProvider>().cloudConfiguration.clientSecret
    }

    override fun provideCredentialsStorage(): CredentialsStorage {
        // Each get() infers its type from the constructor parameter. A missing Koin definition
        // makes get() throw at this call, not at startup.
        return CredentialStorageImpl(get())
    }

    override fun provideUserStorage(): UsersStorage {
        return UsersStorageImpl(get(), get())
    }

    override fun provideUserRequestStorage(): UserRequestsStorage {
        return UserRequestsStorageImpl(get())
    }

    override fun provideUserSocketRequester(): UserSocketRequester {
        return UserSocketRequesterImpl(get(), get())
    }

    override fun provideMezzoStorage(): MezzoStorage {
        return MezzoStorageImpl(get(), get())
    }

    /**
     * The ProgramOptionsApi is served by the socket-based PrOpSocketRequester, built from two
     * Koin-resolved arguments.
     */
    override fun provideMezzoErrorsApi(): ProgramOptionsApi {
        return PrOpSocketRequester(get(), get())
    }

    override fun provideProgramOptionsStorage(): ProgramOptionsStorage {
        return ProgramOptionsStorageImpl(get())
    }

    override fun provideAppConfigStorage(): AccountsStorage {
        return AccountsStorageImpl(get())
    }
}
