package com.fenletor.android.mezzo.mvp.model.diagnostic.api

import com.fenletor.android.mezzo.model.devices.WirelessDevice

/** Asks the hub how well it hears a wireless device. */
interface IDeviceDiagnosticApi {
    fun getSignalLevel(device: WirelessDevice): Int
}
