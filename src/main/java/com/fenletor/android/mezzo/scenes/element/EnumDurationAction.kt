package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.element.action.data.IDurationValue

/**
 * An action whose duration ends in one of a fixed set of values.
 */
interface EnumDurationAction {
    val durationValues: Array<out IDurationValue>
}
