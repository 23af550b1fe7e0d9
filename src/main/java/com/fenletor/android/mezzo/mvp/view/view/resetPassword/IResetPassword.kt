package com.fenletor.android.mezzo.mvp.view.view.resetPassword

import android.view.View

/**
 * One step of the password reset: its button and its field's error.
 */
interface IResetPassword {
    fun setButtonListener(listener: (View) -> Unit)

    fun showError(error: String)
}
