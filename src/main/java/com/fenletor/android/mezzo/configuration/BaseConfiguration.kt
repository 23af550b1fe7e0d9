/*
 * Supplies subclasses with the Koin-injected endpoints repository and a mock Z-Wave flag, both
 * resolved lazily.
 */
package com.fenletor.android.mezzo.configuration

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class BaseConfiguration : IConfigurationProvider, KoinComponent {
    protected val config: IEndpointsRepository by inject()

    override val zwaveMockConfiguration: IZwaveMockConfigurationProvider =
        object : IZwaveMockConfigurationProvider {
            // Needs a Boolean bound under the "isMockZwave" qualifier.
            override val isUseMock: Boolean by inject(named("isMockZwave"))
        }
}
