/*
 * Registers a Koin factory that builds MezzoErrorsViewModel with the repository resolved from the
 * graph.
 */
package com.fenletor.mezzo.programOptions.di

import com.fenletor.mezzo.programOptions.data.repository.ProgramOptionsRepository
import com.fenletor.mezzo.programOptions.screens.mezzoErrors.MezzoErrorsViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun programOptionsAndroidModule(): Module = module {
    // Each request gets a new view model.
    factory {
        MezzoErrorsViewModel(
            prOpRepo = get<ProgramOptionsRepository>()
        )
    }
}
