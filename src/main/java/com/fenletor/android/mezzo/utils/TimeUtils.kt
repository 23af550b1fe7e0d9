/*
 * Schedules blocks on an Android Handler after a delay, using the main looper unless one is given,
 * and creates a KountDownTimer whose onTick is the given block.
 */
package com.fenletor.android.mezzo.utils

import android.os.Handler
import android.os.Looper

import java.util.concurrent.TimeUnit

fun runDelayed(delaySec: Int, block: () -> Unit)
        = runDelayed(delaySec.toLong(), TimeUnit.SECONDS, block)

fun runDelayed(
        delay: Long,
        timeUnit: TimeUnit,
        block: () -> Unit
): Boolean {
    val looper = Looper.getMainLooper()
    return runDelayed(looper, delay, timeUnit, block)
}

/**
 * Returns postDelayed's result, true when the block was placed in the looper's queue.
 */
fun runDelayed(
        looper: Looper,
        delay: Long,
        timeUnit: TimeUnit,
        block: () -> Unit
) = Handler(looper).postDelayed({ block() }, timeUnit.toMillis(delay))

fun execute(block: (Long) -> Unit) = KountDownTimer().apply {
    onTick = block
}
