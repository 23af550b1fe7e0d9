package com.fenletor.android.mezzo.model.utils

/** A Wi-Fi network the app suggests to the system, with its WPA2 passphrase and priority. */
data class SuggestedSSID(val ssid: String, val password: String, val priority: Int = 0)
