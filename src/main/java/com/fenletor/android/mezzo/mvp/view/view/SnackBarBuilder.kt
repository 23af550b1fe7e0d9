package com.fenletor.android.mezzo.mvp.view.view

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Holds a target view, a message (empty by default) and an optional background color. Each build
 * call makes a new Snackbar with duration -1, the library's short duration, and swipe-to-dismiss
 * turned off.
 */
class SnackBarBuilder @JvmOverloads constructor(
    val view: View,
    var message: String = "",
    var backgroundColor: Int? = null,
) {
    fun build(): Snackbar {
        return Snackbar.make(view, message, -1).also { snackbar ->
            backgroundColor?.let { snackbar.view.setBackgroundColor(it) }
            // Disables swipe-to-dismiss
            snackbar.behavior = object : BaseTransientBottomBar.Behavior() {
                override fun canSwipeDismissView(child: View): Boolean = false
            }
        }
    }
}
