/*
 * Hands out the lazily created configurationProvider through a plain top-level function.
 */
package com.fenletor.android.mezzo.configuration

fun getConfigurationProvider(): IConfigurationProvider = configurationProvider
