package com.fenletor.android.mezzo.preferences

import com.google.gson.annotations.SerializedName

/**
 * The hub's "about" values. Older versions kept them in SharedPreferences as JSON under
 * SETTINGS_KEY_MEZZO_ABOUT, with the keys below; migration 156 moves them into program options.
 */
data class MezzoAboutConfig(
    @SerializedName("bootloader") val bootLoader: String,
    @SerializedName("cellular") val cellularType: String,
    @SerializedName("imei") val cellularImei: String,
    @SerializedName("hardware") val mainBoard: String,
    @SerializedName("firmware") val appVersion: String,
    @SerializedName("simIccid") val appIccId: String,
    @SerializedName("voiceFile") val appSoundRev: String,
    @SerializedName("zwave") val appZWaveRev: String,
    @SerializedName("deviceSerial") val appSerial: String,
    @SerializedName("routerRev") val appRouterRev: String,
) {
    val bootloader get() = bootLoader
    val cellular get() = cellularType
    val imei get() = cellularImei
    val hardware get() = mainBoard
    val firmware get() = appVersion
    val simIccid get() = appIccId
    val voiceFile get() = appSoundRev
    val zwave get() = appZWaveRev
    val deviceSerial get() = appSerial
    val routerRev get() = appRouterRev
}
