/*
 * Wraps Android's CountDownTimer in a fluent builder. every, inSpanOf and andFinishWith each store
 * a value and return the same instance. start then reads those values to build and start a new
 * platform timer, so all settings must be made before start is called.
 */
package com.fenletor.android.mezzo.utils

import android.os.CountDownTimer

class KountDownTimer {
    private var untilFinishMillis: Long = 0
    private var intervalMillis: Long = Long.MAX_VALUE
    internal var onTick: ((millisUntilFinished: Long) -> Unit)? = null
    private var onFinish: (() -> Unit)? = null

    fun every(timeMillis: KountDownTimer.() -> Long) = apply {
        this.intervalMillis = this.timeMillis()
    }


    fun inSpanOf(timeMillis: KountDownTimer.() -> Long) = apply {
        this.untilFinishMillis = this.timeMillis()
    }

    fun andFinishWith(block: () -> Unit) = apply {
        this.onFinish = block
    }

    fun start() {
        object : CountDownTimer(untilFinishMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                onTick?.invoke(millisUntilFinished)
            }
            override fun onFinish() {
                onFinish?.invoke()
            }
        }.start()
    }

    /**
     * Usable only where this class is the receiver, as inside the builder lambdas; e.g. every {
     * 2.sec } sets the interval to 2000 ms.
     */
    val Int.sec: Long
        get() = this.times(1000L)
}
