package com.fenletor.android.mezzo.utils.error

import android.content.Context
import androidx.annotation.StringRes

/** Makes error messages from plain text or from string resources of [context]. */
class ErrorMessageFactory(private val context: Context) {
    fun create(message: String): ErrorMessage = ErrorMessage { message }

    fun create(@StringRes messageResId: Int): ErrorMessage = ErrorMessage { context.getString(messageResId) }
}
