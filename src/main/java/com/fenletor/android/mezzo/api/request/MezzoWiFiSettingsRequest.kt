package com.fenletor.android.mezzo.api.request

/** The password of the hub's own Wi-Fi network (option 1317) and its router mode (option 1320). */
data class MezzoWiFiSettingsRequest(val password: String, val routerMode: Int)
