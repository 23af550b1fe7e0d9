package com.fenletor.android.mezzo.utils

import android.os.Build
import com.fenletor.android.mezzo.preferences

/**
 * Tells an emulator from a device, and where the hub is that an emulator talks to: a hub with
 * [mezzoSsid] is taken to answer at [mezzoIp]:[mezzoPort] (settings, this machine by default).
 */
object EmulatorHelper {
    private const val KEY_EMULATOR_HUB_SSID = "KEY_EMULATOR_HUB_SSID"
    private const val KEY_EMULATOR_HUB_IP = "KEY_EMULATOR_HUB_IP"
    private const val KEY_EMULATOR_HUB_PORT = "KEY_EMULATOR_HUB_PORT"

    val mezzoSsid: String get() = preferences.getString(KEY_EMULATOR_HUB_SSID, null) ?: "Mezzo_Emulator"
    val mezzoIp: String get() = preferences.getString(KEY_EMULATOR_HUB_IP, null) ?: "127.0.0.1"
    val mezzoPort: Int get() = preferences.getInt(KEY_EMULATOR_HUB_PORT, 8080)

    fun isRunOnEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT.startsWith("sdk") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}
