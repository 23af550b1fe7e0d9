/*
 * Helpers for views and bundles. One keeps a view clear of the system bars by turning window
 * insets into margins; the other two read typed Serializable or Parcelable extras through
 * whichever API the running SDK level offers.
 */
package com.fenletor.mezzo.sharedAndroidUI.view

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.io.Serializable

fun View.enableEdgeToEdgeSupport(
    additionalLeftMargin: Int = 0,
    additionalRightMargin: Int = 0,
    additionalTopMargin: Int = 0,
    additionalBottomMargin: Int = 0,
    disableSetLeftMargin: Boolean = false,
    disableSetRightMargin: Boolean = false,
    disableSetTopMargin: Boolean = false,
    disableSetBottomMargin: Boolean = false,
) {
    // Runs on every inset dispatch and sets each enabled margin to inset plus extra, e.g. a 24 px
    // status bar with additionalTopMargin 8 gives topMargin 32; disabled sides keep their current
    // margin.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            if (disableSetLeftMargin.not()) leftMargin = systemBarsInsets.left + additionalLeftMargin
            if (disableSetRightMargin.not()) rightMargin = systemBarsInsets.right + additionalRightMargin
            if (disableSetTopMargin.not()) topMargin = systemBarsInsets.top + additionalTopMargin
            if (disableSetBottomMargin.not()) bottomMargin = systemBarsInsets.bottom + additionalBottomMargin
        }.also {
            // Reassigning layoutParams makes the view request a new layout, so changed margins
            // take effect.
            view.layoutParams = it
        }

        // Returning CONSUMED stops these insets from reaching the view's children.
        WindowInsetsCompat.CONSUMED
    }

    // Insets are dispatched only to attached views, so a detached view waits until attachment to
    // request them; that one-shot listener then removes itself.
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                ViewCompat.requestApplyInsets(v)
                v.removeOnAttachStateChangeListener(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}

inline fun <reified T : Serializable> Bundle.serializable(name: String): T? {
    // From API 33 the class-checked getter is used; older versions use the deprecated untyped one
    // with a safe cast, so a missing key or a value of another type yields null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(name) as? T
    }
}

/**
 * Same version split for Parcelable; reified T supplies the class object the newer overload needs.
 */
inline fun <reified T : Parcelable> Bundle.parcelable(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(name) as? T
    }
}
