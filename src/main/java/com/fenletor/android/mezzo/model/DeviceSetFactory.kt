package com.fenletor.android.mezzo.model

import com.fenletor.android.mezzo.utils.Optional

/** Finds a room (type 1) or a group (type 0) of the current hub by its number. */
object DeviceSetFactory {
    @JvmStatic
    fun resolveByNumber(number: Long, type: Int): DeviceSet<*>? = when (type) {
        1 -> Room.byNumber(number.toInt())
        else -> Group.byNumber(number.toInt())
    }

    @JvmStatic
    fun resolve(number: Long, type: Int): Optional<DeviceSet<*>> = Optional(resolveByNumber(number, type))
}
