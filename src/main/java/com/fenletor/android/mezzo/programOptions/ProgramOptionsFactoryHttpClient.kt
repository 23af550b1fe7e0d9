package com.fenletor.android.mezzo.programOptions

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.scope.ScopeCallback
import org.koin.core.scope.Scope

/** The HTTP client of the factory collections API; it is shut down with its Koin scope. */
class ProgramOptionsFactoryHttpClient : ScopeCallback {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    override fun onScopeClose(scope: Scope) {
        client.dispatcher.executorService.shutdown()
        client.connectionPool.evictAll()
    }
}
