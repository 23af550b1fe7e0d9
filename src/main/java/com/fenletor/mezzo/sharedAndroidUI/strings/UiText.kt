/*
 * Holds user-facing text as a raw string, a string resource with format arguments, or nothing, and
 * turns it into a String only once a Context is given to asString. The fromThrowable helpers use
 * the throwable's message and fall back to a resource or a given default.
 */
package com.fenletor.mezzo.sharedAndroidUI.strings

import android.content.Context

import androidx.annotation.StringRes

import com.fenletor.mezzo.sharedAndroidUI.R

sealed class UiText {
    data class DynamicString(val value: String) : UiText()
    class StringResource(val resId: Int, vararg val args: Any) : UiText(){
        /**
         * Arrays compare by reference, so args are compared by content; two values with the same
         * id and arguments are equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is StringResource
                    && other.resId == resId
                    && other.args.contentEquals(args)
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + args.contentHashCode()
            return result
        }
    }
    data object Empty: UiText()

    companion object{
        fun fromThrowable(err: Throwable): UiText {
            return err.message?.let { DynamicString(it) }?: StringResource(R.string.default_error)
        }
        fun fromThrowable(err: Throwable, defaultMessage: String): UiText {
            // Unlike the other overloads, this one always yields a DynamicString.
            return DynamicString(err.message?:defaultMessage)
        }
        fun fromThrowable(err: Throwable, @StringRes defaultMessageRes: Int, vararg args: Any): UiText {
            return err.message?.let { DynamicString(it) }?: StringResource(defaultMessageRes, *args)
        }
        fun fromThrowable(throwable: Throwable, @StringRes defaultMessage: Int): UiText =
            fromThrowable(throwable, defaultMessage, *emptyArray())
    }

    fun asString(ctx: Context): String{
        return when (this){
            is DynamicString -> value
            is StringResource -> ctx.getString(resId, *args)
            Empty -> ""
        }
    }
}
