package com.fenletor.mezzocommon.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

fun platformModules() = module {
    // On Android, every injected CoroutineDispatcher, including the use case's background
    // dispatcher, resolves to Dispatchers.IO.
    single<CoroutineDispatcher> { Dispatchers.IO }
    // A view model's own scope, as viewModelScope builds it; the view model cancels it when cleared.
    factory<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }
}
