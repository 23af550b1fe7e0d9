/*
 * Contract for sending a hub command and converting its result; isForceDirect defaults to false,
 * and @Throws declares the exceptions so Java callers see them as checked.
 */
package com.fenletor.android.mezzo.api.connection.router

import com.fenletor.android.mezzo.api.exception.DirectConnectionRequired

interface ICommandSender {

    @Throws(
            InterruptedException::class,
            DirectConnectionRequired::class
    )
    fun <T, R> makeRequest(contextFunc: (Long) -> T, converter: (response: T) -> R, activity: String, isForceDirect: Boolean = false): R

    @Throws(
            InterruptedException::class,
            DirectConnectionRequired::class
    )
    fun <T, R> makeImmediateRequest(contextFunc: (Long) -> T, converter: (response: T) -> R, activity: String, isForceDirect: Boolean = false): R
}
