/*
 * Registers one Koin singleton of StringProviderImpl, handed out wherever a StringProvider is
 * requested.
 */
package com.fenletor.mezzo.sharedAndroidUI.di

import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProviderImpl

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val sharedUiModule = module {
    singleOf(::StringProviderImpl) bind StringProvider::class
}
