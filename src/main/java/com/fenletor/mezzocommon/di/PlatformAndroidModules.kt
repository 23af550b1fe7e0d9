package com.fenletor.mezzocommon.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

fun platformModules() = module {
    // On Android, every injected CoroutineDispatcher, including the use case's background
    // dispatcher, resolves to Dispatchers.IO.
    single<CoroutineDispatcher> { Dispatchers.IO }
}
