/*
 * Base for requesters generic over a service type T: subclasses supply the cloud URL and service
 * object, while the cloud configuration provider comes from Koin.
 */
package com.fenletor.android.mezzo.api.requester.base

import com.fenletor.android.mezzo.configuration.ICloudConfigurationProvider
import com.fenletor.android.mezzo.utils.ILoggable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseApiRequester<T> : ILoggable, KoinComponent {

    companion object Api {
        const val API_VERSION = "v4"

        const val HEADER_ACCESS_TOKEN = "Access-Token"
        const val HEADER_ACCOUNT_TOKEN = "X-Customer-Type-Code"
        const val USER_AGENT = "User-Agent: Android"
    }

    /**
     * Resolved lazily from Koin on first access, not at construction.
     */
    protected val configurationProvider by inject<ICloudConfigurationProvider>()

    abstract val cloudUrl: String
    protected abstract val service: T
}
