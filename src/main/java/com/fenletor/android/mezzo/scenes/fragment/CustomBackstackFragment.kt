package com.fenletor.android.mezzo.scenes.fragment

/**
 * A scene screen that handles back by itself.
 */
interface CustomBackstackFragment {
    fun onBackPressed()
}
