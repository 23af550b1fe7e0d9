/*
 * Sends hub commands through CommandRouter and records each attempt as a user activity. Every
 * makeRequest overload fills in defaults and ends in the full makeRequest. That method picks the
 * router's synchronized or immediate path and maps failures, then logs the activity and runs
 * onFinish in a finally block. The endpoint variants build their context function from
 * getEndpoint, which subclasses override. Companion helpers turn raw error codes into
 * CommandFailedException, taking messages from a shared MezzoErrorMessages table.
 */
package com.fenletor.android.mezzo.api.requester.base

import android.util.Log
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.connection.router.CommandRouter
import com.fenletor.android.mezzo.api.errors.MezzoErrorMessages
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.hub_activity.UserActivityHandler
import com.fenletor.android.mezzo.model.types.ActivitySource
import com.fenletor.mezzo.firmwareUpgrade.responses.FirmwareUpgradeBaseResponse
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError

open class BaseRequester {

    private val requestErrorInterceptor: RequestErrorInterceptor = RequestErrorInterceptor()

    /**
     * contextFunc, convert, the activity message and isForceDirect go to the router unchanged;
     * only the choice between the two router calls depends on isSynchronized.
     */
    @Throws(CommandFailedException::class)
    protected fun <T, R : BaseResponse> makeRequest(
        contextFunc: ((Long) -> T),
        convert: ((T) -> R),
        errorHandler: ((MezzoCoreError) -> R?)? = null,
        onFinish: (() -> Unit)?,
        isForceDirect: Boolean = false,
        isSynchronized: Boolean = true,
        activity: UserActivityType,
    ): R {
        // Stays false unless a response was received and reported success
        var isSuccess = false
        try {
            // Only the router call is inside this try, so only its exceptions are remapped.
            val response: R = try {
                if (isSynchronized) {
                    CommandRouter.makeRequest(
                        contextFunc,
                        convert,
                        activity.message,
                        isForceDirect
                    )
                } else {
                    CommandRouter.makeImmediateRequest(
                        contextFunc,
                        convert,
                        activity.message,
                        isForceDirect
                    )
                }
            } catch (e: CommandFailedException) {
                // Router failures are rewritten by the interceptor and rethrown, and the finally
                // block still records a failed activity.
                throw requestErrorInterceptor.intercept(e)
            } catch (e: MezzoCoreError) {
                // A core error goes to errorHandler, and a non-null result is returned as is;
                // otherwise CommandFailedException carries the raw code. In both cases isSuccess
                // stays false, so even a recovered response is logged as a failed activity.
                return@makeRequest errorHandler?.invoke(e) ?: throw CommandFailedException(
                    "Internal error.",
                    e.codeRaw
                )
            }

            // Reached only with a real response, so the activity follows the response's own
            // success flag rather than just the absence of an exception.
            isSuccess = response.isSuccess()

            return response

        } finally {
            // Runs on success, on a handled error and on a thrown exception, so each attempt is
            // logged once with source HUB.
            UserActivityHandler.getInstance().addActivity(
                activity,
                isSuccess,
                ActivitySource.HUB
            )
            onFinish?.invoke()
        }
    }

    /**
     * Unlike makeRequest, there is no onFinish callback.
     */
    @Throws(CommandFailedException::class)
    protected fun <R : FirmwareUpgradeBaseResponse> makeFirmwareEndpointRequest(
        body: (() -> R),
        errorHandler: (MezzoCoreError) -> (R?),
        activity: UserActivityType,
        isSynchronized: Boolean = true
    ): R {
        // Stays false unless a response was received with a non-negative code
        var isSuccess = false
        // Same flow as makeRequest, but isForceDirect is fixed to false and the context always
        // comes from getEndpoint.
        try {
            val response = if (isSynchronized) {
                CommandRouter.makeRequest(
                    this.getContextFunc(),
                    { body() },
                    activity.message,
                    false
                )
            } else {
                CommandRouter.makeImmediateRequest(
                    this.getContextFunc(),
                    { body() },
                    activity.message,
                    false
                )
            }
            // A non-negative responseCode counts as success: 0 and 5 succeed, -1 fails.
            isSuccess = response.responseCode >= 0
            return response
        } catch (e: CommandFailedException) {
            throw requestErrorInterceptor.intercept(e)
        } catch (e: MezzoCoreError) {
            // The catches sit on the outer try, yet the effect matches makeRequest: a null handler
            // result becomes CommandFailedException with the raw code.
            return errorHandler(e) ?: throw CommandFailedException("Internal error.", e.codeRaw)
        } finally {
            UserActivityHandler.getInstance().addActivity(
                activity,
                isSuccess,
                ActivitySource.HUB
            )
        }
    }

    /**
     * Subclasses override this to bind requests to an Endpoint; with the null default, the context
     * function does nothing.
     */
    protected open fun getEndpoint(): Endpoint? = null

    @Throws(CommandFailedException::class)
    protected fun <T, R : BaseResponse> makeRequest(
        contextFunc: ((Long) -> T),
        convert: ((T) -> R),
        activity: UserActivityType
    ): R = this.makeRequest(
        contextFunc,
        convert,
        errorHandler = null,
        onFinish = null,
        activity = activity
    )

    /**
     * The context id is forwarded to the endpoint through getContextFunc, and body's result
     * becomes the response.
     */
    @Throws(CommandFailedException::class)
    protected fun <R : BaseResponse> makeEndpointRequest(
        body: () -> R,
        errorHandler: (MezzoCoreError) -> (R?),
        isSynchronized: Boolean = true,
        activity: UserActivityType
    ): R {
        return this.makeRequest(
            contextFunc = getContextFunc(),
            convert = { body() },
            errorHandler = errorHandler,
            onFinish = null,
            isSynchronized = isSynchronized,
            activity = activity
        )
    }

    /**
     * isForceDirect is passed positionally as false, and with a null errorHandler core errors
     * become CommandFailedException.
     */
    @Throws(CommandFailedException::class)
    protected fun <T, R : BaseResponse> makeRequest(
        contextFunc: ((Long) -> T),
        convert: (T) -> R,
        onFinish: (() -> Unit)?,
        activity: UserActivityType
    ): R {
        return this.makeRequest(contextFunc, convert, null, onFinish, false, activity = activity)
    }

    @Throws(CommandFailedException::class)
    protected fun <T, R : BaseResponse> makeRequest(
        contextFunc: ((Long) -> T),
        convert: (T) -> R,
        errorHandler: ((MezzoCoreError) -> R?)?,
        onFinish: (() -> Unit)?,
        activity: UserActivityType
    ): R {
        return this.makeRequest(
            contextFunc,
            convert,
            errorHandler,
            onFinish,
            isForceDirect = false,
            activity = activity
        )
    }

    /**
     * Fixes isSynchronized to true, so the call uses CommandRouter.makeRequest rather than
     * makeImmediateRequest.
     */
    @Throws(CommandFailedException::class)
    protected fun <T, R : BaseResponse> makeRequest(
        contextFunc: ((Long) -> T),
        convert: (T) -> R,
        errorHandler: ((MezzoCoreError) -> R?)?,
        onFinish: (() -> Unit)?,
        isForceDirect: Boolean,
        activity: UserActivityType
    ): R {
        return this.makeRequest(
            contextFunc,
            convert,
            errorHandler,
            onFinish,
            isForceDirect,
            isSynchronized = true,
            activity = activity
        )
    }

    private fun getContextFunc(): (Long) -> Unit {
        // getEndpoint is called on each invocation, not captured once, so an override returning a
        // different endpoint takes effect.
        return { contextId: Long -> this.getEndpoint()?.setMezzoContext(contextId) }
    }

    companion object {

        /**
         * Held in the companion, so one message table is created once and shared by all
         * requesters.
         */
        @JvmField
        protected val mezzoErrorCodes: MezzoErrorMessages = MezzoErrorMessages.create()

        fun throwIfError(errorCode: Int, defaultErrorMsg: String) {
            // Zero counts as an error here: 0 throws and 1 passes, whereas throwIfErrorNegative
            // treats 0 as success.
            if (errorCode <= 0) {
                val errorMessage = mezzoErrorCodes.getErrorMessage(errorCode, defaultErrorMsg)
                throw CommandFailedException(errorMessage, errorCode)
            }
        }

        fun throwIfError(errorCode: Int, defaultErrorMsg: Int) {
            if (errorCode <= 0) {
                throw CommandFailedException(
                    mezzoErrorCodes.getErrorMessage(errorCode, defaultErrorMsg),
                    errorCode
                )
            }
        }

        /**
         * Returns Nothing, so it can be used where a value is expected, such as an elvis branch.
         */
        fun throwError(errorCode: Int, defaultErrorMsg: String): Nothing {
            throw CommandFailedException(
                mezzoErrorCodes.getErrorMessage(errorCode, defaultErrorMsg),
                errorCode
            )
        }

        fun throwError(errorCode: Int, defaultErrorMsgRes: Int): Nothing {
            throw CommandFailedException(
                mezzoErrorCodes.getErrorMessage(errorCode, defaultErrorMsgRes),
                errorCode
            )
        }

        /**
         * The core error's raw code drives both the message lookup and the exception code.
         */
        fun throwError(e: MezzoCoreError, defaultErrorMsg: String): Nothing {
            throwError(e.codeRaw, defaultErrorMsg)
        }

        fun throwError(e: MezzoCoreError, defaultErrorMsgRes: Int): Nothing {
            throwError(e.codeRaw, defaultErrorMsgRes)
        }

        /**
         * Function for Mezzo commands which ErrorCode is below 0 meaningful error
         * and errorCode above or equal zero is successful response
         */
        @JvmStatic
        fun throwIfErrorNegative(errorCode: Int, defaultErrorMsg: String): BaseResponse {
            // throwError never returns, so the lines below run only for codes of 0 or more: -3
            // throws, while 0 logs and returns.
            if (errorCode < 0) {
                throwError(errorCode, defaultErrorMsg)
            }
            Log.d("BaseRequester", "throwIfErrorLessThanZero error code: $errorCode")
            // A new BaseNotEventResponse is returned as the success result; the error code is not
            // kept in it.
            return BaseNotEventResponse()
        }
    }
}
