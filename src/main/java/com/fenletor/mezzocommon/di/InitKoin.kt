package com.fenletor.mezzocommon.di

import com.fenletor.mezzo.configParams.di.configParamsFeatureModule
import com.fenletor.mezzo.programOptions.data.dataSource.local.ProgramOptionsStorage
import com.fenletor.mezzo.programOptions.data.dataSource.remote.ProgramOptionsApi
import com.fenletor.mezzo.programOptions.di.programOptionsFeatureModule
import com.fenletor.mezzo.roomsAndGroups.di.roomsAndGroupsFeatureModule
import com.fenletor.mezzo.sharedCore.storage.MezzoStorage
import com.fenletor.mezzo.sphere.data.dataSource.local.AccountsStorage
import com.fenletor.mezzo.sphere.di.appConfigFeatureModule
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UserRequestsStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UsersStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester.UserSocketRequester
import com.fenletor.mezzo.sphereUsers.di.sphereUsersFeatureModule
import com.fenletor.mezzo.zwavedevices.di.zWaveDevicesFeatureModule
import com.fenletor.mezzocommon.restClient.createSphereHttpClient
import io.ktor.client.HttpClient
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module

/**
 * Starts Koin: runs [appDeclaration] (logger, context, the app's modules), then loads the shared
 * modules: the app's [dependencies], the Sphere HttpClient, the platform dispatcher and every
 * shared feature module. Call once, before any injection.
 */
fun initKoin(dependencies: MezzoCommonDependencies, appDeclaration: KoinAppDeclaration) {
    startKoin {
        appDeclaration()
        modules(
            commonModule(dependencies),
            platformModules(),
            appConfigFeatureModule(),
            zWaveDevicesFeatureModule(),
            roomsAndGroupsFeatureModule(),
            configParamsFeatureModule(),
            sphereUsersFeatureModule(),
            programOptionsFeatureModule(),
        )
    }
}

/**
 * Each definition calls its provider on first resolution only, when Koin is already started.
 */
private fun commonModule(dependencies: MezzoCommonDependencies): Module = module {
    single<HttpClient> {
        createSphereHttpClient(
            storage = dependencies.provideCredentialsStorage(),
            clientId = dependencies::provideClientId,
            clientSecret = dependencies::provideClientSecret,
            baseUrl = { cloudBaseUrl(dependencies.provideCloudHost()) },
        )
    }
    single<AccountsStorage> { dependencies.provideAppConfigStorage() }
    single<MezzoStorage> { dependencies.provideMezzoStorage() }
    single<UsersStorage> { dependencies.provideUserStorage() }
    single<UserRequestsStorage> { dependencies.provideUserRequestStorage() }
    single<UserSocketRequester> { dependencies.provideUserSocketRequester() }
    single<ProgramOptionsApi> { dependencies.provideMezzoErrorsApi() }
    single<ProgramOptionsStorage> { dependencies.provideProgramOptionsStorage() }
}

/**
 * The base URL of a cloud host: HTTPS unless the host names its scheme (the cloud stand-in is
 * plain HTTP), ending with "/".
 */
internal fun cloudBaseUrl(host: String): String =
    (if ("://" in host) host else "https://$host").trimEnd('/') + "/"
