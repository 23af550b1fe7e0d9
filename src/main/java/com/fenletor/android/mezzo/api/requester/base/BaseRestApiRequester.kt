/*
 * Runs synchronous Retrofit calls and turns every failure into a coded MezzoApiError or a
 * ServerNotAvailableError. makeRequest executes the call, passes the response to checkResponse and
 * then to an optional validator, and records the outcome as a user activity. Error bodies go
 * through prepareError, which picks a JSON shape by searching the raw text for a key and parses it
 * with the injected Gson in parseError. The token getters read shared singletons and differ only
 * in how they handle a missing value.
 */
package com.fenletor.android.mezzo.api.requester.base

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.api.exception.ServerNotAvailableError
import com.fenletor.android.mezzo.api.response.json.ApiError
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.backendError.AuthBackendErrorJson
import com.fenletor.android.mezzo.api.response.json.backendError.BackendError
import com.fenletor.android.mezzo.api.response.json.backendError.ErrorBodyJson
import com.fenletor.android.mezzo.api.response.json.backendError.ErrorWithReasonJson
import com.fenletor.android.mezzo.api.response.json.backendError.GeneralBackendError
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.hub_activity.UserActivityHandler
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.model.types.ActivitySource
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.LogOutManager

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import retrofit2.Call
import retrofit2.Response

/**
 * [BaseApiRequester] for RestApi communication.
 * Extends it by the [ILoggable] and [KoinComponent]
 */
abstract class BaseRestApiRequester<T>: BaseApiRequester<T>(), ILoggable, KoinComponent {

    companion object {
        /**
         * checkResponse looks for this text inside a parsed error message, and a match logs the
         * user out before the error is thrown.
         */
        const val BROKEN_TOKEN_MESSAGE = "The provided authorization grant is invalid, expired, revoked, does not match the redirection URI used in the authorization request, or was issued to another client"
    }

    /**
     * Injected lazily through Koin and used only by parseError.
     */
    private val gson: Gson by inject()

    /**
     * Throws IllegalArgumentException when no access token is stored. Use getWeakAccessToken where
     * a missing token is allowed.
     */
    protected fun getAccessToken(): String {
            return SecureData.getInstance().accessToken ?: throw IllegalArgumentException("Empty access token")
    }



    /**
     * Returns null rather than throwing when no token is stored.
     */
    protected fun getWeakAccessToken(): String? {
        return SecureData.getInstance().accessToken
    }

    protected fun getUnitToken(): String {
        // Fails if there is no current hub or if the hub has no unit token.
        return HubManager.hub?.unitToken ?: throw IllegalArgumentException("Empty unit token")
    }

    /**
     * The cast is needed because a missing body is replaced with a plain BaseJsonResponse.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : BaseJsonResponse> makeRequest( httpCall: Call<T>,
                                                      activity: UserActivityType,
                                                      responseValidator: ((T) -> Boolean)? = null): T  {
        try {
            log(activity.message)
            // execute blocks the calling thread until the response arrives or a timeout fires.
            val response = httpCall.execute()
            // Status is checked before the validator runs, so the validator only sees successful
            // responses.
            checkResponse(response)
            if (responseValidator != null) {
                validateResponse(response, responseValidator)
            }
            // Success is recorded only after both checks have passed.
            addActivity(activity, true)
            return response.body() ?: BaseJsonResponse() as T
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            addActivity(activity, false)
            log("Timeout error: ${e.message}")
            throw MezzoApiError("Something went wrong. Please try again", -100)
        } catch (e: InterruptedIOException) {
            addActivity(activity, false)
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            addActivity(activity, false)
            // Code -200, and the message depends on whether the device reports an active network.
            throw MezzoApiError(if (NetworkHelper.isAppHasActiveNetwork()) "Something went wrong. Please try again" else "No internet connection. Please check your internet connection or try again later", -200)
        } catch (e: MezzoApiError) {
            addActivity(activity, false)
            // Errors from checkResponse or validateResponse are rewrapped with their code. Server
            // messages that look like a Ruby nil error are replaced with a generic text, and the
            // real text is logged.
            throw MezzoApiError(when {
                // The alternation matches any message that contains "nil" anywhere, not only whole
                // Ruby error texts.
                e.message?.contains("undefined method|nil|NilClass".toRegex()) == true -> {
                    log("Real error message: ${e.message}")
                    "Oops. Something went wrong..."
                }
                else -> e.message
            }, e.eventCode)
        }
    }

    private fun <T> checkResponse(response: Response<T>) {
        if (!response.isSuccessful) {
            val parseError = prepareError(response)
            if (parseError.message?.contains(BROKEN_TOKEN_MESSAGE) == true) {
                // The logout happens before the throw, so the caller still receives the error
                // afterwards.
                LogOutManager.logout(LogOutManager.Reason.AUT_TOKEN_IS_BROKEN)
            }
            // 503 gets its own error type; every other non-2xx status becomes a MezzoApiError
            // built from the parsed ApiError.
            if (parseError.code == 503) throw ServerNotAvailableError()
            throw MezzoApiError(parseError)
        }
    }

    private fun <T> validateResponse(response: Response<T>, responseValidator: (T) -> Boolean) {
        val parsedResponse = response.body()
        // A null body skips the validator entirely and counts as valid.
        if (parsedResponse != null && !responseValidator(parsedResponse)) {
            // Retrofit's errorBody is null on a successful response, so this normally yields
            // "Unknown error" with the success code, for example 200.
            val parseError = prepareError(response)
            throw MezzoApiError(parseError)
        }
    }

    private fun addActivity(activity: UserActivityType, status: Boolean) {
        UserActivityHandler.getInstance().addActivity(activity, status, ActivitySource.NESSOSPHERE)
    }

    private fun <T> prepareError(response: Response<T>): ApiError {
        // string() consumes the body stream, so the body is read exactly once here.
        val body = response.errorBody()?.string() ?: ""
        return when {
            // The keys are tested in order. A body containing both "error_reason" and "message" is
            // parsed as ErrorWithReasonJson.
            body.contains("\"error_reason\":") -> {
                val json = parseError(body, ErrorWithReasonJson::class.java) as ErrorWithReasonJson
                log(body)
                ApiError(json.errorReason, response.code())
            }
            body.contains("\"message\":") -> {
                val json = parseError(body, ErrorBodyJson::class.java) as ErrorBodyJson
                log(body)
                ApiError(json.error.message, response.code())
            }
            body.contains("\"error_description\":") -> {
                val json = parseError(body, AuthBackendErrorJson::class.java) as AuthBackendErrorJson
                log(body)
                // The message is the parsed object's toString, not a single field.
                ApiError(json.toString(), response.code())
            }
            else -> ApiError("Unknown error", response.code())
        }
    }

    private fun parseError(string: String, error: Class<out GeneralBackendError>): GeneralBackendError {
        return try {
            gson.fromJson(string, error)!!
        } catch (e: JsonSyntaxException) {
            log("Can't parse the error body")
            // A throwaway instance made through the no-arg constructor only selects which fallback
            // to return. Every class passed in therefore needs a no-arg constructor.
            when(error.getDeclaredConstructor().newInstance()) {
                is ErrorBodyJson -> ErrorBodyJson(BackendError("Unknown", -1))
                is ErrorWithReasonJson -> ErrorWithReasonJson("Unknown", "Something went wrong")
                is AuthBackendErrorJson -> AuthBackendErrorJson("Auth error", "Something went wrong")
            }
        }
    }
}
