package com.fenletor.android.mezzo.model.devices.zw

/** How a Z-Wave device's messages are secured; uniqueCode is the stored value. */
enum class SecureMode(val uniqueCode: Int) {
    DECRYPTED(0),
    ENCRYPTED(1)
}
