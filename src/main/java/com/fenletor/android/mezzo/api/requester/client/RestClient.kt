/*
 * Wraps the base OkHttpClient in Retrofit, using a converter factory from Koin. The timeout
 * defaults to 10 seconds, and no authenticator is set.
 */
package com.fenletor.android.mezzo.api.requester.client

import okhttp3.Authenticator

import org.koin.core.component.get

import retrofit2.Converter
import retrofit2.Retrofit

open class RestClient(baseUrl: String, timeout: Long = 10): BaseHttpClient<Retrofit>(timeout) {

    /**
     * okHttpClient has already been built by the base constructor when this initializer runs.
     */
    private val client: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(get<Converter.Factory>())
            .client(okHttpClient)
            .build()

    override fun getClient() = client

    override fun <S> createService(cls: Class<S>): S = getClient().create(cls)

    override fun createAuthenticator(): Authenticator? = null

}
