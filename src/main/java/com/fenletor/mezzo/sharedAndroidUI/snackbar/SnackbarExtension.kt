/*
 * Shows Material snackbars from any view, waiting until the view is attached to a window and
 * swapping in a swipe behavior that ignores touches when the snackbar is not a direct child of the
 * CoordinatorLayout. The "high" variants raise the message limit to five lines, and one variant
 * adds an action button whose callback may be null.
 */
package com.fenletor.mezzo.sharedAndroidUI.snackbar

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

private fun View.runWhenAttached(action: () -> Unit) {
    // A detached view gets the action posted, so it runs later rather than immediately.
    if (!isAttachedToWindow) {
        post {
            action()
        }
    } else {
        action()
    }
}

private fun Snackbar.withSwipeSafety(): Snackbar {
    return apply {
        behavior = object : BaseTransientBottomBar.Behavior() {
            override fun onTouchEvent(
                parent: CoordinatorLayout,
                child: View,
                event: MotionEvent
            ): Boolean {
                // Handles the touch only when the snackbar view's parent is the CoordinatorLayout
                // passed in; otherwise it reports the event as not consumed.
                if (child.parent != parent) return false
                return super.onTouchEvent(parent, child, event)
            }
        }
    }
}

fun showLongSnackbar(view: View, @StringRes resId: Int) {
    view.runWhenAttached {
        Snackbar.make(view, resId, Snackbar.LENGTH_LONG)
            .withSwipeSafety()
            .show()
    }
}

fun showLongSnackbar(view: View, message: String) {
    view.runWhenAttached {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .withSwipeSafety()
            .show()
    }
}

/**
 * Unlike showLongSnackbar, the caller supplies the duration, e.g. Snackbar.LENGTH_SHORT or
 * LENGTH_INDEFINITE, and the text may wrap to five lines.
 */
fun showHighSnackbar(rootView: View, @StringRes resId: Int, snackbarLength: Int) {
    rootView.runWhenAttached {
        Snackbar.make(rootView, resId, snackbarLength)
            .withSwipeSafety()
            .apply {
                // Show multiple lines in snackbar
                view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).maxLines =
                    5
                show()
            }
    }
}

fun showHighSnackbar(rootView: View, message: String, snackbarLength: Int) {
    rootView.runWhenAttached {
        Snackbar.make(rootView, message, snackbarLength)
            .withSwipeSafety()
            .apply {
                // Show multiple lines in snackbar
                view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).maxLines =
                    5
                show()
            }
    }

}

fun showHighAndLongSnackbar(rootView: View, message: String) {
    showHighSnackbar(rootView, message, Snackbar.LENGTH_LONG)
}

fun showHighSnackbarWithAction(
    rootView: View,
    message: String,
    snackbarLength: Int,
    @StringRes actionButtonTextRes: Int,
    action: (() -> Unit)? = null
) {
    rootView.runWhenAttached {
        Snackbar.make(rootView, message, snackbarLength)
            .setAction(actionButtonTextRes) {
                // The listener is set even when action is null, so the button is still shown and
                // can still be tapped.
                action?.invoke()
            }
            .withSwipeSafety()
            .apply {
                // Show multiple lines in snackbar
                view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).maxLines =
                    5
                show()
            }
    }
}
