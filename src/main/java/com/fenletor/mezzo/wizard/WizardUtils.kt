package com.fenletor.mezzo.wizard

import android.os.Build

/** The Android version the app runs on; an object so tests can tell it apart from the build's. */
object BuildInfoProvider {
    val buildVersion: Int
        get() = Build.VERSION.SDK_INT
}

/**
 * The time left of a countdown of [total] seconds after this many seconds, as minutes and
 * seconds: 0.toTimerSeconds(240) is "3:59".
 */
fun Int.toTimerSeconds(total: Int): String {
    val left = (total - this - 1).coerceAtLeast(0)
    return "%d:%02d".format(left / 60, left % 60)
}
