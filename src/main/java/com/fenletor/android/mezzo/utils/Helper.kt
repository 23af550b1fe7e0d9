/*
 * Small helpers with no state of their own: hiding the soft keyboard, checking internet
 * reachability, one-shot vibration and the app's version name.
 */
package com.fenletor.android.mezzo.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.inputmethod.InputMethodManager
import com.fenletor.android.mezzo.BuildConfig
import com.fenletor.android.mezzo.appContext

object Helper {
    /**
     * A short vibration length in milliseconds, for vibrate.
     */
    const val VIBRATE_SHORT = 50L

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // pass.
        val view = activity.currentFocus ?: activity.window.decorView
        activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** True when the phone has a network that reaches the internet. */
    fun isConnectedOrConnecting(): Boolean {
        val manager = appContext.getSystemService(ConnectivityManager::class.java)
        // With no active network the capabilities come back null, and the comparison then yields
        // false.
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    fun vibrate(context: Context, millis: Long) {
        // When no Vibrator service is returned, the call does nothing.
        context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    fun getVersion(): String = BuildConfig.VERSION_NAME
}
