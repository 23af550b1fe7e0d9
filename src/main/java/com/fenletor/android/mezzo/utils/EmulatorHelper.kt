package com.fenletor.android.mezzo.utils

import android.os.Build
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext

/**
 * Tells an emulator from a device, and where the hub is that an emulator talks to: the hub named
 * [mezzoSsid] answers at the hub address setting (R.string.hub_lan_ip, R.integer.hub_lan_port).
 */
object EmulatorHelper {
    const val mezzoSsid = "Mezzo_Emulator"

    val mezzoIp: String get() = appContext.getString(R.string.hub_lan_ip)
    val mezzoPort: Int get() = appContext.resources.getInteger(R.integer.hub_lan_port)

    fun isRunOnEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT.startsWith("sdk") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}
