/*
 * Builds one OkHttpClient that its subclasses wrap in a client type T and use to create services.
 * All timeouts are in seconds, and the authenticator and interceptor come from overridable hooks.
 * By default the interceptor is taken from Koin.
 */
package com.fenletor.android.mezzo.api.requester.client

import java.util.concurrent.TimeUnit

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

abstract class BaseHttpClient<T>(timeout: Long): KoinComponent {

    protected abstract fun getClient(): T

    abstract fun <S> createService(cls: Class<S>): S

    protected abstract fun createAuthenticator(): Authenticator?

    open fun createInterseptor(): Interceptor? = get<Interceptor>()

    /**
     * This initializer runs inside the base constructor, so the overrides of createAuthenticator
     * and createInterseptor are called before any subclass property is initialized. They must not
     * read subclass state.
     */
    protected val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(timeout, TimeUnit.SECONDS)
        readTimeout(timeout, TimeUnit.SECONDS)
        connectTimeout(timeout, TimeUnit.SECONDS)
        writeTimeout(timeout, TimeUnit.SECONDS)
        createAuthenticator()?.let { authenticator(it) }
        createInterseptor()?.let { addInterceptor(it) }
    }.build()
}
