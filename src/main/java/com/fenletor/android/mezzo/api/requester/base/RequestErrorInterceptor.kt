package com.fenletor.android.mezzo.api.requester.base

import com.fenletor.android.mezzo.api.errors.MezzoErrorMessages
import com.fenletor.android.mezzo.api.exception.CommandFailedException

/**
 * Gives a failed command the app's message for its hub code, keeping its own message for codes
 * without one.
 */
class RequestErrorInterceptor(private val messages: () -> MezzoErrorMessages = { MezzoErrorMessages.create() }) {
    fun intercept(e: CommandFailedException): CommandFailedException =
        if (e.errorCode == 0) e else CommandFailedException(messages().getErrorMessage(e.errorCode, e.message.orEmpty()), e.errorCode)
}
