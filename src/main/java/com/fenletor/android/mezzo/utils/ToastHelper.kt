/*
 * A contract for long toasts by string resource, and a Handler-based implementation of it.
 */
package com.fenletor.android.mezzo.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

interface IToastHelper {
    fun showLongToast(@StringRes textId: Int)
}

/**
 * Shows toasts from any thread, on the main one.
 */
class ToastHelper(private val context: Context) : IToastHelper {
    override fun showLongToast(@StringRes textId: Int) {
        // Each call posts to the main looper, so the caller never waits and the toast appears
        // after the current main-thread work.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, textId, Toast.LENGTH_LONG).show() }
    }
}
