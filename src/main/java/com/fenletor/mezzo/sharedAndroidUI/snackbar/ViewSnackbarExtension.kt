package com.fenletor.mezzo.sharedAndroidUI.snackbar

import android.view.View
import androidx.annotation.StringRes

// Receiver forms of the helpers in SnackbarExtension.kt, for `binding.root.showLongSnackbar(...)`.
// They live in their own file because each compiles to the same static method as its helper.

fun View.showLongSnackbar(@StringRes resId: Int) = showLongSnackbar(this, resId)

fun View.showLongSnackbar(message: String) = showLongSnackbar(this, message)

fun View.showHighSnackbar(@StringRes resId: Int, snackbarLength: Int) =
    showHighSnackbar(this, resId, snackbarLength)

fun View.showHighSnackbar(message: String, snackbarLength: Int) =
    showHighSnackbar(this, message, snackbarLength)

fun View.showHighAndLongSnackbar(message: String) = showHighAndLongSnackbar(this, message)

fun View.showHighSnackbarWithAction(
    snackbarText: String,
    length: Int,
    @StringRes actionTextRes: Int,
    action: (() -> Unit)? = null
) = showHighSnackbarWithAction(this, snackbarText, length, actionTextRes, action)
