/*
 * Routes hub commands through the shared Client. Each request checks the connection state and
 * connects first when the client is offline or still connecting. It then runs the command function
 * through Client.perform and passes its result to the converter. makeRequest holds the object's
 * lock for the whole call, so those requests run one at a time, while makeImmediateRequest takes
 * no lock and can run alongside them. Both end in checkAndPerform, which applies the interruption
 * and direct-connection rules before anything is sent.
 */
package com.fenletor.android.mezzo.api.connection.router

import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.OpenConnectionResult
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.exception.DirectConnectionRequired
import com.fenletor.android.mezzo.utils.ILoggable

object CommandRouter: ICommandSender, ILoggable {

    @Synchronized
    @Throws(
            InterruptedException::class,
            DirectConnectionRequired::class
    )
    /**
     * The converter runs inside run while the lock is still held, so a slow conversion also delays
     * the next waiting request.
     */
    override fun <T, R> makeRequest(contextFunc: (Long) -> T, converter: (response: T) -> R, activity: String, isForceDirect: Boolean): R {
        return when (Client.getInstance().state) {
            ConnectionState.ONLINE ->
                checkAndPerform(isForceDirect, activity, contextFunc)
            ConnectionState.OFFLINE,
            ConnectionState.CONNECTING -> {
                // Any connect result other than ONLINE aborts the request with
                // CommandFailedException instead of sending it.
                if (Client.getInstance().connect() == OpenConnectionResult.ONLINE)
                    checkAndPerform(isForceDirect, activity, contextFunc)
                else
                    throw CommandFailedException("Device is offline")
            }
        }.run(converter)
    }

    @Throws(
            InterruptedException::class,
            DirectConnectionRequired::class
    )
    override fun <T, R> makeImmediateRequest(contextFunc: (Long) -> T, converter: (response: T) -> R, activity: String, isForceDirect: Boolean): R {
        return when (Client.getInstance().state) {
            ConnectionState.ONLINE ->
                checkAndPerform(isForceDirect, activity, contextFunc)
            ConnectionState.OFFLINE,
            ConnectionState.CONNECTING -> {
                if (Client.getInstance().connect() == OpenConnectionResult.ONLINE)
                    checkAndPerform(isForceDirect, activity, contextFunc)
                else
                    throw CommandFailedException("Device is offline")
            }
        }.run(converter)
    }

    @Throws(
            InterruptedException::class,
            DirectConnectionRequired::class
    )
    private fun <R> checkAndPerform(isForceDirect: Boolean, activity: String, contextFunc: (Long) -> R): R {
        // Thread.interrupted also clears the thread's interrupt flag, so an interrupted caller
        // fails here before reaching the connection.
        if (Thread.interrupted()) throw InterruptedException("Request was interrupted: $activity")
        // Forcing direct on a remote client throws before logging or performing anything.
        if (isForceDirect && Client.getInstance().isRemote) {
            throw DirectConnectionRequired()
        }
        log("$activity, force direct: $isForceDirect")
        return Client.getInstance().perform(contextFunc)
    }
}
