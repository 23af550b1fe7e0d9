/*
 * Registers ProgramOptionsRepository with Koin, resolving its API, dispatcher and storage from the
 * graph.
 */
package com.fenletor.mezzo.programOptions.di

import com.fenletor.mezzo.programOptions.data.repository.ProgramOptionsRepository
import org.koin.core.module.Module
import org.koin.dsl.module

fun programOptionsFeatureModule(): Module = module {
    // Each injection gets a fresh repository.
    factory {
        ProgramOptionsRepository(
           api = get(),
           backgroundDispatcher = get(),
           prOpStorage = get()
        )
    }
}
