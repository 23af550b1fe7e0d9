package com.fenletor.android.mezzo.utils.error

/** The text shown for an error, read when it is shown. */
fun interface ErrorMessage {
    fun getText(): String
}
