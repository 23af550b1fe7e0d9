package com.fenletor.android.mezzo.scenes.model

/**
 * A condition on a numbered entity (device, room, group, keyfob).
 */
interface NumberedCondition {
    val number: Int
}
