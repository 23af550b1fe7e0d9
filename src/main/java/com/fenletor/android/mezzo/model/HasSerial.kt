package com.fenletor.android.mezzo.model

/** A hub record that is known by the hub's serial number. */
interface HasSerial {
    val serial: String
}
