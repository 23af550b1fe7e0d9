package com.fenletor.android.mezzo.utils

import android.content.Context
import android.content.ContextWrapper

/**
 * VideoView keeps the AudioManager it gets from its context, and with it the activity. The wrapper
 * hands out the application's AudioManager instead, so the activity is not leaked.
 */
object AudioServiceLeakWrapper {
    fun preventLeakOf(base: Context): Context = object : ContextWrapper(base) {
        override fun getSystemService(name: String): Any? =
            if (name == Context.AUDIO_SERVICE) applicationContext.getSystemService(name)
            else super.getSystemService(name)
    }
}
