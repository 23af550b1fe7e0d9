/*
 * Each call returns a new drawable, so every view gets its own pressed state.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/** Foregrounds that darken a view while it is pressed. */
object SelectorHelper {
    /**
     * In ARGB, this is black at alpha 51 of 255.
     */
    private const val PRESSED_COLOR = 0x33000000

    fun getColorSelectorDrawable(): Drawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(PRESSED_COLOR))
        // The empty state set matches every state, so it must follow the pressed entry, because
        // StateListDrawable uses the first entry that matches.
        addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
    }
}
