/*
 * Gives implementers default debug and warning logging to Android's log, tagged with the
 * implementing class's simple name unless a tag is passed explicitly.
 */
package com.fenletor.android.mezzo.utils

import android.util.Log

interface ILoggable {
    fun tag(): String {
        // Uses the runtime class, so each implementer gets its own tag.
        return javaClass.simpleName
    }

    fun log(message: String) {
        log(tag(), message)
    }

    fun log(message: String, throwable: Throwable?){
        log(tag(), message, throwable)
    }

    fun log(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) {
            Log.d(tag, message)
        } else {
            Log.d(tag, message, throwable)
        }
    }

    fun logWarning(message: String) {
        Log.w(tag(), message)
    }
}
