package com.fenletor.android.mezzo.model.devices.zw

/** What a Z-Wave node reports of itself: its firmware and hardware versions. */
data class ZwIdent(val firmware: Firmware = Firmware()) {
    data class Firmware(val appVersion: Int = 0, val appSubVersion: Int = 0, val hardwareVersion: Int = 0)
}
