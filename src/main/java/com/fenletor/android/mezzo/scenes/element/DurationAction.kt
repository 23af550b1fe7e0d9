/*
 * Scene actions with an optional duration of type D, replaced through changeDuration and shown by
 * default.
 */
package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDuration

sealed interface DurationAction<D : MezzoDuration> {
    fun changeDuration(duration: D?): DurationAction<D>
    val duration: D?
    val isDurationVisible: Boolean get() = true
}
