/*
 * Declares how to start a countdown of the given milliseconds against an ITimerView, with an
 * optional finish callback.
 */
package com.fenletor.android.mezzo.utils

interface ITimer {
    fun start(timerView: ITimerView, timeInMillis: Long, onFinish: (() -> Unit)? = null)
}
