package com.fenletor.android.mezzo.configuration

interface IZwaveMockConfigurationProvider {
    val isUseMock: Boolean
}

/**
 * The Kotlin part of [IConfigurationProvider], so that implementations can override it with a val.
 */
interface IZwaveMockConfigurationHolder {
    val zwaveMockConfiguration: IZwaveMockConfigurationProvider
}
