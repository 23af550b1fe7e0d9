package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.sync.useCases.EventsSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.EventsSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.FullSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.FullSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.MezzoLightSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.MezzoLightSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.ScenesSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.ScenesSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.UsersSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.UsersSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.VirtualSwitchesSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.VirtualSwitchesSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.ZWaveSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.ZWaveSyncUseCaseImpl
import com.fenletor.android.mezzo.utils.IToastHelper
import com.fenletor.android.mezzo.utils.ToastHelper
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinDi {
    // Registers the sync use cases as singletons and the toast helper as a factory,
    // each bound to its interface.
    val syncModule = module {
        // Each single is built lazily on first request and then shared for the container's
        // lifetime. Its constructor arguments are resolved from the container, so every parameter
        // type must be declared in a loaded module. Declaration order here does not affect
        // resolution.
        singleOf(::FullSyncUseCaseImpl) bind FullSyncUseCase::class
        singleOf(::ScenesSyncUseCaseImpl) bind ScenesSyncUseCase::class
        singleOf(::ZWaveSyncUseCaseImpl) bind ZWaveSyncUseCase::class
        singleOf(::MezzoLightSyncUseCaseImpl) bind MezzoLightSyncUseCase::class
        singleOf(::EventsSyncUseCaseImpl) bind EventsSyncUseCase::class
        // A factory gives each requester a fresh ToastHelper, so state held by one instance is
        // never seen by another.
        factoryOf(::ToastHelper) bind IToastHelper::class
        singleOf(::VirtualSwitchesSyncUseCaseImpl) bind VirtualSwitchesSyncUseCase::class
        singleOf(::UsersSyncUseCaseImpl) bind UsersSyncUseCase::class
    }
}
