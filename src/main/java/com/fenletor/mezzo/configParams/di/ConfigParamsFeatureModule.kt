/*
 * Registers one shared ZwaveConfigParamParserImpl instance with Koin, so every injection of
 * ZwaveConfigParamParser receives that same parser.
 */
package com.fenletor.mezzo.configParams.di

import com.fenletor.mezzo.configParams.feature.ZwaveConfigParamParser
import com.fenletor.mezzo.configParams.feature.ZwaveConfigParamParserImpl
import org.koin.core.module.Module
import org.koin.dsl.module

fun configParamsFeatureModule(): Module = module {
    single<ZwaveConfigParamParser> { ZwaveConfigParamParserImpl() }
}
