package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.action.data.IDurationValue

/**
 * An action whose duration ends in one of a fixed set of values.
 */
interface EnumDurationAction<V : IDurationValue> {
    val durationValues: Array<V>

    val isDurationVisible: Boolean
        get() = true
}
