/*
 * Builds a Scarlet websocket client on top of the base OkHttpClient. Messages are converted by a
 * Gson that maps camelCase fields to snake_case and reads UserRequestStatus leniently. Streams are
 * adapted by RxJavaSteamAdapterFactory, and dropped connections are retried using the backoff
 * strategy. createService returns a Scarlet proxy for the given service interface.
 */
package com.fenletor.android.mezzo.api.requester.client

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fenletor.android.mezzo.api.requester.client.websocket.RxJavaSteamAdapterFactory
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory

import java.lang.reflect.Type

import okhttp3.Authenticator

class WebSocketClient(baseUrl: String, timeout: Long = 10): BaseHttpClient<Scarlet>(timeout) {

    /**
     * Base and maximum are both 5000 ms, so the retry delay cannot grow past five seconds.
     */
    private val backoffStrategy: ExponentialWithJitterBackoffStrategy = ExponentialWithJitterBackoffStrategy(5000, 5000)

    /**
     * Must be declared after backoffStrategy, because property initializers run in order and the
     * strategy would otherwise still be null here.
     */
    private val client = Scarlet.Builder()
            .webSocketFactory(okHttpClient.newWebSocketFactory(baseUrl))
            .addMessageAdapterFactory(GsonMessageAdapter.Factory(createGsonBuilder()))
            .addStreamAdapterFactory(RxJavaSteamAdapterFactory())
            .backoffStrategy(backoffStrategy)
            .build()

    override fun getClient() = client

    override fun <S> createService(cls: Class<S>): S = getClient().create(cls)

    override fun createAuthenticator(): Authenticator? = null

    private fun createGsonBuilder(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(UserRequestStatus::class.java, object : JsonDeserializer<UserRequestStatus> {
                    // Matches the status name case-insensitively
                    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UserRequestStatus? {
                        // Matching ignores case. A string that matches no constant yields null
                        // instead of throwing, while a JSON object or array makes asString throw.
                        return UserRequestStatus.values().firstOrNull { it.name.equals(json.asString, ignoreCase = true) }
                    }
                })
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
    }
}
