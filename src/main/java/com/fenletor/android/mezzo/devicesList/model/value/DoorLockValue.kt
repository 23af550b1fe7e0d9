package com.fenletor.android.mezzo.devicesList.model.value

/**
 * Z-Wave door lock mode: 0 is unsecured, 255 is secured; anything else is unknown.
 */
enum class DoorLockValue(val uniqueCode: Int) {
    UNLOCK(0),
    LOCK(255),
    UNKNOWN(-1)
}
